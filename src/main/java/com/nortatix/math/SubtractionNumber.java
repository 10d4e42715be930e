/*
 * Subtracts each later operand from the first in array order, so operands 10, 3 and 2 yield 10 - 3
 * - 2 = 5, and every operand is evaluated again on each call.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class SubtractionNumber extends MultiNumber {
  public SubtractionNumber (Number o1,Number o2) {
    super(o1,o2);}
  public SubtractionNumber (Number o1,Number o2,Number o3) {
    super(o1,o2,o3);}
  public byte byteValue () throws PdfRuntimeException {
    // Unlike the multiplication class, byte and short differences stay in the narrow type: the
    // compound -= narrows back after each step without an explicit cast.
    byte difference = operands[0].byteValue();
    for (int i=1;i<operands.length;i++)
      difference -= operands[i].byteValue();
    return difference;}
  public double doubleValue () throws PdfRuntimeException {
    double difference = operands[0].doubleValue();
    for (int i=1;i<operands.length;i++)
      difference -= operands[i].doubleValue();
    return difference;}
  public float floatValue () throws PdfRuntimeException {
    float difference = operands[0].floatValue();
    for (int i=1;i<operands.length;i++)
      difference -= operands[i].floatValue();
    return difference;}
  public int intValue () throws PdfRuntimeException {
    int difference = operands[0].intValue();
    for (int i=1;i<operands.length;i++)
      difference -= operands[i].intValue();
    return difference;}
  public long longValue () throws PdfRuntimeException {
    long difference = operands[0].longValue();
    for (int i=1;i<operands.length;i++)
      difference -= operands[i].longValue();
    return difference;}
  public short shortValue () throws PdfRuntimeException {
    short difference = operands[0].shortValue();
    for (int i=1;i<operands.length;i++)
      difference -= operands[i].shortValue();
    return difference;}
  public String toString () {
    // Wraps the chain in brackets, giving "(10 - 3 - 2)", so an enclosing product prints its
    // grouping.
    return formatOperands("(",""," - ",")");}
  private static final long serialVersionUID = 0;}
