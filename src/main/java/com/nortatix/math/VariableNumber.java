/*
 * Evaluates a named variable by looking up its key in a value map on each call and converting the
 * entry to the requested type. An entry that is itself a dynamic number is evaluated in that type,
 * and the boxed result replaces it in the map. From then on, every later call, and any other
 * VariableNumber sharing the map, sees that fixed value. Failures are reported as
 * PdfRuntimeException carrying the key.
 */
package com.nortatix.math;

import com.nortatix.publishor.FallbackMap;
import com.nortatix.publishor.PdfRuntimeException;

import java.util.Map;

public class VariableNumber extends Number implements DynamicNumber {
  /**
   * A null key is rejected at once, and a null map is replaced by a new FallbackMap created for
   * this instance instead of one shared with other variables.
   */
  public VariableNumber (Object key,FallbackMap values) {
    if (key==null) throw new NullPointerException("VariableNumber:<init>:Invalid null"+"variable key");
    if (values==null) values = new FallbackMap();
    this.key = key;
    this.values = values;}
  public byte byteValue () throws PdfRuntimeException {
    try {
      // An entry that is not a Number fails the cast with ClassCastException, which the Throwable
      // handler wraps together with the key.
      Number number = (Number)values.get(key);
      // Dynamic values are evaluated once and stored back
      if (number instanceof DynamicNumber) {
        // The order of calls matters: if the entry is a square root of 10, a first intValue stores
        // Integer 3, so a later doubleValue returns 3.0 instead of about 3.16.
        number = new Byte(number.byteValue());
        values.put(key,number);}
      return number.byteValue();}
    catch (NullPointerException exception) {
      throw new PdfRuntimeException("VariableNumber:byteValue:Undefined:"+key);}
    catch (Throwable exception) {
      throw new PdfRuntimeException("VariableNumber:byteValue:"+key,exception);}}
  public double doubleValue () throws PdfRuntimeException {
    try {
      Number number = (Number)values.get(key);
      if (number instanceof DynamicNumber) {
        number = new Double(number.doubleValue());
        values.put(key,number);}
      return number.doubleValue();}
    catch (NullPointerException exception) {
      throw new PdfRuntimeException("VariableNumber:doubleValue:Undefined:"+key);}
    catch (Throwable exception) {
      throw new PdfRuntimeException("VariableNumber:doubleValue:"+key,exception);}}
  public float floatValue () throws PdfRuntimeException {
    try {
      Number number = (Number)values.get(key);
      if (number instanceof DynamicNumber) {
        number = new Float(number.floatValue());
        values.put(key,number);}
      return number.floatValue();}
    catch (NullPointerException exception) {
      throw new PdfRuntimeException("VariableNumber:floatValue:Undefined:"+key);}
    catch (Throwable exception) {
      throw new PdfRuntimeException("VariableNumber:floatValue:"+key,exception);}}
  public int intValue () throws PdfRuntimeException {
    try {
      Number number = (Number)values.get(key);
      if (number instanceof DynamicNumber) {
        number = new Integer(number.intValue());
        values.put(key,number);}
      return number.intValue();}
    catch (NullPointerException exception) {
      throw new PdfRuntimeException("VariableNumber:intValue:Undefined:"+key);}
    catch (Throwable exception) {
      throw new PdfRuntimeException("VariableNumber:intValue:"+key,exception);}}
  public long longValue () throws PdfRuntimeException {
    try {
      Number number = (Number)values.get(key);
      if (number instanceof DynamicNumber) {
        number = new Long(number.longValue());
        values.put(key,number);}
      return number.longValue();}
    catch (NullPointerException exception) {
      throw new PdfRuntimeException("VariableNumber:longValue:Undefined:"+key);}
    catch (Throwable exception) {
      throw new PdfRuntimeException("VariableNumber:longValue:"+key,exception);}}
  public short shortValue () throws PdfRuntimeException {
    try {
      Number number = (Number)values.get(key);
      if (number instanceof DynamicNumber) {
        number = new Short(number.shortValue());
        values.put(key,number);}
      return number.shortValue();}
    catch (NullPointerException exception) {
      throw new PdfRuntimeException("VariableNumber:shortValue:Undefined:"+key);}
    catch (Throwable exception) {
      throw new PdfRuntimeException("VariableNumber:shortValue:"+key,exception);}}
  public String toString () {
    // Renders the key inside ${...} without looking up its value.
    return "${"+key+"}";}
  public Object getKey () {
    return key;}
  public Map getValues () {
    return values;}
  public Object key;
  public FallbackMap values;
  private static final long serialVersionUID = 0;}
