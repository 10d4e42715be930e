/*
 * Yields the sine of a wrapped angle given in degrees, converting it to radians before calling
 * Math.sin. Conversions to byte, short, int and long throw PdfRuntimeException instead of
 * returning a value.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class SineNumber extends ProxyNumber {
  public SineNumber (Number number) {
    super(number);}
  public byte byteValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("SineNumber:byteValue:Unsuitable type");}
  public double doubleValue () throws PdfRuntimeException {
    // Because of the conversion with Math.toRadians, an input of 30 yields about 0.5 and an input
    // of 90 yields 1.
    return Math.sin(Math.toRadians(super.doubleValue()));}
  public float floatValue () throws PdfRuntimeException {
    return (float)Math.sin(Math.toRadians(super.floatValue()));}
  public int intValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("SineNumber:intValue:Unsuitable type");}
  public long longValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("SineNumber:longValue:Unsuitable type");}
  public short shortValue () throws PdfRuntimeException {
    throw new PdfRuntimeException("SineNumber:shortValue:Unsuitable type");}
  public String toString () {
    return "sin("+super.toString()+")";}
  private static final long serialVersionUID = 0;}
