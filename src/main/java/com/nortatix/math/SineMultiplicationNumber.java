/*
 * Multiplies the sine of a wrapped angle in degrees by a multiplier, taking the sine from the
 * superclass and reading the multiplier afresh on each call.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class SineMultiplicationNumber extends SineNumber {
  public SineMultiplicationNumber (Number number,Number multiplier) {
    super(number);
    this.multiplier = multiplier;}
  public byte byteValue () throws PdfRuntimeException {
    // Uses the superclass's doubleValue because its integral conversions throw. The cast then
    // truncates, so a product that comes out just under a whole number, such as sin 30° times 10,
    // becomes 4 rather than 5.
    return (byte)(super.doubleValue()*multiplier.byteValue());}
  public double doubleValue () throws PdfRuntimeException {
    return super.doubleValue()*multiplier.doubleValue();}
  public float floatValue () throws PdfRuntimeException {
    // Stays in float: the superclass takes the sine of the float angle, and the multiplier is read
    // as a float.
    return super.floatValue()*multiplier.floatValue();}
  public int intValue () throws PdfRuntimeException {
    return (int)(super.doubleValue()*multiplier.intValue());}
  public long longValue () throws PdfRuntimeException {
    return (long)(super.doubleValue()*multiplier.longValue());}
   public short shortValue () throws PdfRuntimeException {
    return (short)(super.doubleValue()*multiplier.shortValue());}
  public String toString () {
    return super.toString()+" * "+multiplier;}
  public Number getMultiplier () {
    return multiplier;}
  public Number multiplier;
  private static final long serialVersionUID = 0;}
