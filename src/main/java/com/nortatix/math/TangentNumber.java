/*
 * Yields the tangent of a wrapped angle in degrees, converting it to radians before calling
 * Math.tan. Conversions to byte, short, int and long throw PdfRuntimeException instead of
 * returning a value.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class TangentNumber extends ProxyNumber {
  public TangentNumber (Number number) {
    super(number);}
  public byte byteValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("TangentNumber:byteValue:Unsuitable type");}
  public double doubleValue () throws PdfRuntimeException {
    // An angle of 45 gives about 1. The radian value for 90 is not exactly pi/2, so 90 gives a
    // very large finite number rather than infinity.
    return Math.tan(Math.toRadians(super.doubleValue()));}
  public float floatValue () throws PdfRuntimeException {
    return (float)Math.tan(Math.toRadians(super.floatValue()));}
  public int intValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("TangentNumber:intValue:Unsuitable type");}
  public long longValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("TangentNumber:longValue:Unsuitable type");}
  public short shortValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("TangentNumber:shortValue:Unsuitable type");}
  public String toString () {
    return "tan("+super.toString()+")";}
  private static final long serialVersionUID = 0;}
