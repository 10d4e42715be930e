/*
 * Pairs a name held by the ProcessingInstructionEvent base with a public key string, and includes
 * that key in equality and hashing.
 */
package com.nortatix.publishor;

public class KeyedName extends ProcessingInstructionEvent {
  /* A name with an associated key.
   */

  // members
  public String key;

  // construction
  public KeyedName(String name, String key) {
    super(name);
    this.key = key;
  }

  // object protocol
  public String getKey() {
    return key;
  }

  /**
   * Equal only to another KeyedName that passes the base equals and whose key matches through
   * ObjectUtil.equalObjects.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof KeyedName)) {
      return false;
    }

    if (!super.equals(obj)) {
      return false;
    }

    KeyedName entry = (KeyedName)obj;
    return ObjectUtil.equalObjects(key, entry.key);
  }

  public int hashCode() {
    return super.hashCode() + ObjectUtil.hashValue(key);
  }
}
