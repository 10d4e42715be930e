/*
 * Forwards every numeric conversion to a wrapped number at call time, so each result follows later
 * changes in the wrapped value. Subclasses call these methods through super to fetch the wrapped
 * value before they apply their own operation.
 */
package com.nortatix.math;

import com.nortatix.publishor.PdfRuntimeException;

public class ProxyNumber extends Number implements DynamicNumber {
  public ProxyNumber (Number wrapped) {
    this.wrapped = wrapped;}
  public byte byteValue () throws PdfRuntimeException {
    return wrapped.byteValue();}
  public double doubleValue () throws PdfRuntimeException {
    return wrapped.doubleValue();}
  public float floatValue () throws PdfRuntimeException {
    return wrapped.floatValue();}
  public int intValue () throws PdfRuntimeException {
    return wrapped.intValue();}
  public long longValue () throws PdfRuntimeException {
    return wrapped.longValue();}
  public short shortValue () throws PdfRuntimeException {
    return wrapped.shortValue();}
  public String toString () {
    // Concatenating with an empty string renders a null wrapped number as "null" instead of
    // throwing.
    return ""+wrapped;}
  public Number getWrapped () {
    return wrapped;}
  public Number wrapped;
  private static final long serialVersionUID = 0;}
