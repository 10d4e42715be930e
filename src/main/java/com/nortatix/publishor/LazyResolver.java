/*
 * Defers lookup of an object in a cross-reference map: value holds the map until resolve swaps in
 * the looked-up value and drops the key.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Map;

public class LazyResolver implements LazyObject {
  private ObjectVersion key;
  private Object value;

  public LazyResolver(ObjectVersion key, Map xrefTable) {
    this.key = key;
    value = xrefTable;
  }

  public String toString() {
    return value instanceof PdfValue ? value.toString() : Strings.toString(key);
  }

  public PdfValue resolve() throws PdfParseException {
    if (value != null && !(value instanceof PdfValue)) {
      // Lazy results are resolved in turn; a null result also ends lookup, so later calls return
      // null.
      if ((value = (PdfValue)((Map)value).get(key)) instanceof LazyObject) {
        value = ((LazyObject)value).resolve();
      }
      if (value instanceof ObjectVersionHolder) {
        ((ObjectVersionHolder)value).setValue(key);
      }
      key = null;
    }
    return (PdfValue)value;
  }

  public PdfValue unwrap() throws PdfParseException {
    return resolve();
  }

} // LazyResolver
