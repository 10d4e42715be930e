/*
 * Holds a comparable key with any value and orders pairs by key, then by value; a null key sorts
 * after everything but null, and set refills the same instance and returns it for chaining.
 */
package com.nortatix.publishor;

public class ComparablePair implements Comparable {
  private Comparable key;
  private Object value;

  public ComparablePair() {
    key = null;
    value = null;
  }
  public ComparablePair(Comparable key, Object value) {
    this.key = key;
    this.value = value;
  }
  public ComparablePair set(Comparable key, Object value) {
    this.key = key;
    this.value = value;
    return this;
  }
  public Comparable getKey() {
    return key;
  }
  public Object getValue() {
    return value;
  }
  public int compareTo(Object obj) {
    if (key == null && obj != null) {
      return 1;
    }
    else if (key == null && obj == null) {
      return 0;
    }
    else if (obj == null) {
      return -1;
    }
    else if (obj instanceof ComparablePair) {
      int compare = key.compareTo(((ComparablePair) obj).getKey());
      // Equal keys fall back to the values. Equal values give 0; otherwise the values' toString
      // forms decide, so values 1 and 2 give a negative result.
      if (compare == 0) {
        if (value.equals(((ComparablePair) obj).getValue())) {
          compare = 0;
        }
        else {
          compare = value.toString().compareTo(((ComparablePair) obj).getValue().toString());
        }
      }
      return compare;
    }
    else {
      int compare = key.compareTo(obj);
      // Against a bare key, a match gives -1, so the pair sorts before that key.
      return (compare == 0 ? -1 : compare);
    }
  }
}
