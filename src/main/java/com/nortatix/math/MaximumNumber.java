/*
 * Yields the larger of a wrapped number and a second number, both evaluated afresh on every call;
 * the wrapped one is read first, through the proxy superclass.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class MaximumNumber extends ProxyNumber {
  public MaximumNumber (Number number,Number other) {
    super(number);
    this.other = other;}
  public byte byteValue () throws PdfRuntimeException {
    // Math.max works on int for byte and short, and the cast back loses nothing because both
    // inputs already fit the narrow type.
    return (byte)Math.max(super.byteValue(),other.byteValue());}
  public double doubleValue () throws PdfRuntimeException {
    // If either double is NaN, Math.max returns NaN.
    return Math.max(super.doubleValue(),other.doubleValue());}
  public float floatValue () throws PdfRuntimeException {
    return Math.max(super.floatValue(),other.floatValue());}
  public int intValue () throws PdfRuntimeException {
    return Math.max(super.intValue(),other.intValue());}
  public long longValue () throws PdfRuntimeException {
    return Math.max(super.longValue(),other.longValue());}
  public short shortValue () throws PdfRuntimeException {
    return (short)Math.max(super.shortValue(),other.shortValue());}
  public String toString () {
    return "max("+super.toString()+","+other+")";}
  public Number getOther () {
    return other;}
  public Number other;
  private static final long serialVersionUID = 0;}
