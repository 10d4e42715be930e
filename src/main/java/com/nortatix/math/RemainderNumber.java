/*
 * Takes the remainder of a wrapped number divided by a divisor, both evaluated on every call, and
 * uses a different remainder rule for floating and integral types.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class RemainderNumber extends ProxyNumber {
  public RemainderNumber (Number number,Number divisor) {
    super(number);
    this.divisor = divisor;}
  public byte byteValue () throws PdfRuntimeException {
    return (byte)(super.byteValue()%divisor.byteValue());}
  public double doubleValue () throws PdfRuntimeException {
    // IEEEremainder rounds the quotient to the nearest integer, so 8 and 3 give -1 here while
    // intValue gives 2; Java's % truncates and keeps the dividend's sign, so -7 % 3 is -1.
    return Math.IEEEremainder(super.doubleValue(),divisor.doubleValue());}
  public float floatValue () throws PdfRuntimeException {
    return (float)Math.IEEEremainder(super.floatValue(),divisor.floatValue());}
  public int intValue () throws PdfRuntimeException {
    return super.intValue()%divisor.intValue();}
  public long longValue () throws PdfRuntimeException {
    return super.longValue()%divisor.longValue();}
  public short shortValue () throws PdfRuntimeException {
    return (short)(super.shortValue()%divisor.shortValue());}
  public String toString () {
    return super.toString()+" % "+divisor;}
  public Number getDivisor () {
    return divisor;}
  public Number divisor;
  private static final long serialVersionUID = 0;}
