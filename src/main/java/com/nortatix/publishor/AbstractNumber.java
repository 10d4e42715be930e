/*
 * Wraps a mutable int as a Number whose conversions all derive from it. compareTo reads any Number
 * through intValue and any other object through its toString text given to the subclass parser,
 * and equals builds on compareTo.
 */
package com.nortatix.publishor;

/**
 * Number backed by an integer value,
 * comparable to any number or parseable text.
 */
public abstract class AbstractNumber
  extends Number
  implements Cloneable, Comparable {

  public int value;

  public AbstractNumber(int initialValue) {
    this.value = initialValue;
  }

  public int compareTo(Object obj) throws ClassCastException {
    int thatValue;
    if (obj instanceof Number) {
      thatValue = ((Number)obj).intValue();
    } else {
      String valueString;
      valueString = obj.toString();
      thatValue = parseValue(valueString);
    }
    int thisValue = this.value;
    // A Number is truncated by intValue first, so a Double of 3.7 compares equal to a value of 3.
    return (thisValue < thatValue ? -1 : (thisValue == thatValue ? 0 : 1));
  }

  /**
   * The cast keeps the low 8 bits, so a value of 300 gives 44.
   */
  public byte byteValue() {return (byte)(this.value);}

  public double doubleValue() {return this.value;}

  public float floatValue() {return this.value;}

  public int intValue() {return this.value;}

  public long longValue() {return this.value;}

  public short shortValue() {return (short)(this.value);}

  public abstract Object clone();

  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    try {
      return (this.compareTo(obj) == 0);
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public int hashCode() {return this.value;}

  public abstract String toString();

  /**
   * Parses the given text into a value.
   */
  public abstract int parseValue(String s) throws NumberFormatException;

  public String toStringCase(boolean isLower) {
    String s = this.toString();
    if (isLower) {
      s = s.toLowerCase();
    }
    return s;
  }

}
