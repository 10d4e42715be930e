/*
 * Computes the square root of the sum of the squares of its operands, and evaluates every operand
 * again on each call. Each typed accessor squares the operands in its own type, accumulates them
 * in the same or a wider type, and narrows only the final root, so a null operand array yields 0.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class EuclideanLengthNumber extends MultiNumber {
  public EuclideanLengthNumber (Number o1) {
    super(o1);}
  public EuclideanLengthNumber (Number o1,Number o2) {
    super(o1,o2);}
  public EuclideanLengthNumber (Number o1,Number o2,Number o3) {
    super(o1,o2,o3);}
  public EuclideanLengthNumber (Number[] operands) {
    super(operands);}
  /**
   * Squares are summed in a long, and the cast truncates the root toward zero: operands 3 and 4
   * sum to 25 and give 5, while operands 1 and 1 give sqrt(2), about 1.41, which truncates to 1.
   */
  public byte byteValue () throws PdfRuntimeException {
    long value = 0;
    if (operands!=null)
      for (int i=0;i<operands.length;i++) {
        byte value_i = operands[i].byteValue();
        value += value_i*value_i;}
    return (byte)Math.sqrt(value);}
  public double doubleValue () throws PdfRuntimeException {
    double value = 0;
    if (operands!=null)
      for (int i=0;i<operands.length;i++) {
        double value_i = operands[i].doubleValue();
        value += value_i*value_i;}
    return Math.sqrt(value);}
  public float floatValue () throws PdfRuntimeException {
    float value = 0;
    if (operands!=null)
      for (int i=0;i<operands.length;i++) {
        float value_i = operands[i].floatValue();
        value += value_i*value_i;}
    return (float)Math.sqrt(value);}
  public int intValue () throws PdfRuntimeException {
    long value = 0;
    if (operands!=null)
      for (int i=0;i<operands.length;i++) {
        int value_i = operands[i].intValue();
        // Casting to long before multiplying keeps the square of an int out of 32-bit arithmetic.
        value += (long)value_i*value_i;}
    return (int)Math.sqrt(value);}
  public long longValue () throws PdfRuntimeException {
    long value = 0;
    if (operands!=null)
      for (int i=0;i<operands.length;i++) {
        long value_i = operands[i].longValue();
        value += value_i*value_i;}
    return (long)Math.sqrt(value);}
  public short shortValue () throws PdfRuntimeException {
    long value = 0;
    if (operands!=null)
      for (int i=0;i<operands.length;i++) {
        short value_i = operands[i].shortValue();
        value += value_i*value_i;}
    return (short)Math.sqrt(value);}
  public String toString () {
    return formatOperands("sqrt(","^2"," + ",")");}
  private static final long serialVersionUID = 0;}
