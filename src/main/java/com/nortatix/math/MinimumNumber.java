/*
 * Yields the smaller of a wrapped number and a second number, both evaluated afresh on every call;
 * the wrapped one is read first, through the proxy superclass.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class MinimumNumber extends ProxyNumber {
  public MinimumNumber (Number number,Number other) {
    super(number);
    this.other = other;}
  public byte byteValue () throws PdfRuntimeException {
    // Math.min works on int for byte and short, and the cast back loses nothing because both
    // inputs already fit the narrow type.
    return (byte)Math.min(super.byteValue(),other.byteValue());}
  public double doubleValue () throws PdfRuntimeException {
    // If either double is NaN, Math.min returns NaN.
    return Math.min(super.doubleValue(),other.doubleValue());}
  public float floatValue () throws PdfRuntimeException {
    return Math.min(super.floatValue(),other.floatValue());}
  public int intValue () throws PdfRuntimeException {
    return Math.min(super.intValue(),other.intValue());}
  public long longValue () throws PdfRuntimeException {
    return Math.min(super.longValue(),other.longValue());}
  public short shortValue () throws PdfRuntimeException {
    return (short)Math.min(super.shortValue(),other.shortValue());}
  public String toString () {
    return "min("+super.toString()+","+other+")";}
  public Number getOther () {
    return other;}
  public Number other;
  private static final long serialVersionUID = 0;}
