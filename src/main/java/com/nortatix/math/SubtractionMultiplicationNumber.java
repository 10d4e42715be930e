/*
 * Multiplies the difference of a minuend and a subtrahend by a multiplier, taking the difference
 * from the subtraction superclass and reading the multiplier afresh on each call.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class SubtractionMultiplicationNumber extends SubtractionNumber {
  public SubtractionMultiplicationNumber (Number minuend,Number subtrahend,Number multiplier) {
    super(minuend,subtrahend);
    this.multiplier = multiplier;}
  public byte byteValue () throws PdfRuntimeException {
    // The superclass has already narrowed the difference to byte. Byte arithmetic widens to int,
    // so the product is cast back, and shortValue works the same way.
    return (byte)(super.byteValue()*multiplier.byteValue());}
  public double doubleValue () throws PdfRuntimeException {
    return super.doubleValue()*multiplier.doubleValue();}
  public float floatValue () throws PdfRuntimeException {
    return super.floatValue()*multiplier.floatValue();}
  public int intValue () throws PdfRuntimeException {
    return super.intValue()*multiplier.intValue();}
  public long longValue () throws PdfRuntimeException {
    return super.longValue()*multiplier.longValue();}
  public short shortValue () throws PdfRuntimeException {
    return (short)(super.shortValue()*multiplier.shortValue());}
  public String toString () {
    // The superclass text is bracketed, so minuend 10, subtrahend 4 and multiplier 3 render as
    // "(10 - 4) * 3" and evaluate to 18.
    return super.toString()+" * "+multiplier;}
  public Number getMultiplier () {
    return multiplier;}
  public Number multiplier;
  private static final long serialVersionUID = 0;}
