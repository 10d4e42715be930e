/*
 * Multiplies its two or three operands, folding from the first operand through the rest in array
 * order, and evaluates each operand on every call.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class MultiplicationNumber extends MultiNumber {
  public MultiplicationNumber (Number o1,Number o2) {
    super(o1,o2);}
  public MultiplicationNumber (Number o1,Number o2,Number o3) {
    super(o1,o2,o3);}
  /**
   * Byte, int and short products accumulate in a long and are narrowed only once at the end, so
   * intermediate products keep the 64-bit range; operands 2, 3 and 4 give 24.
   */
  public byte byteValue () throws PdfRuntimeException {
    // Index 0 is read without a check; the constructors supply two or three operands, so it exists
    // unless the public array is replaced.
    long product = operands[0].byteValue();
    for (int i=1;i<operands.length;i++)
      product *= operands[i].byteValue();
    return (byte)product;}
  public double doubleValue () throws PdfRuntimeException {
    double product = operands[0].doubleValue();
    for (int i=1;i<operands.length;i++)
      product *= operands[i].doubleValue();
    return product;}
  public float floatValue () throws PdfRuntimeException {
    float product = operands[0].floatValue();
    for (int i=1;i<operands.length;i++)
      product *= operands[i].floatValue();
    return product;}
  public int intValue () throws PdfRuntimeException {
    long product = operands[0].intValue();
    for (int i=1;i<operands.length;i++)
      product *= operands[i].intValue();
    return (int)product;}
  public long longValue () throws PdfRuntimeException {
    long product = operands[0].longValue();
    for (int i=1;i<operands.length;i++)
      product *= operands[i].longValue();
    return product;}
  public short shortValue () throws PdfRuntimeException {
    long product = operands[0].shortValue();
    for (int i=1;i<operands.length;i++)
      product *= operands[i].shortValue();
    return (short)product;}
  public String toString () {
    // Renders as "a * b" or "a * b * c" with no brackets, so the text of an enclosing expression
    // shows no grouping for the product.
    return formatOperands("",""," * ","");}
  private static final long serialVersionUID = 0;}
