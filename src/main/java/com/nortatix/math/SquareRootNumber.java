/*
 * Yields the square root of a wrapped number, evaluated on every call; the integral results are
 * the root truncated toward zero.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class SquareRootNumber extends ProxyNumber {
  public SquareRootNumber (Number number) {
    super(number);}
  public byte byteValue () throws PdfRuntimeException {
    return (byte)Math.sqrt(super.byteValue());}
  public double doubleValue () throws PdfRuntimeException {
    return Math.sqrt(super.doubleValue());}
  public float floatValue () throws PdfRuntimeException {
    return (float)Math.sqrt(super.floatValue());}
  public int intValue () throws PdfRuntimeException {
    // A wrapped value of 10 gives 3 here; a negative value makes Math.sqrt return NaN, which the
    // int cast turns into 0.
    return (int)Math.sqrt(super.intValue());}
  public long longValue () throws PdfRuntimeException {
    return (long)Math.sqrt(super.longValue());}
   public short shortValue () throws PdfRuntimeException {
    return (short)Math.sqrt(super.shortValue());}
  public String toString () {
    return "sqrt("+super.toString()+")";}
  private static final long serialVersionUID = 0;}
