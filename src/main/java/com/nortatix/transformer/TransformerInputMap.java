/*
 * A record whose contents can be changed. Its parent throws UnsupportedOperationException from
 * clear, put, putAll and remove; this class passes those calls and the read methods straight to
 * its own HashMap.
 */
package com.nortatix.transformer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TransformerInputMap extends TransformerInputRecord {
  public TransformerInputMap(Map map, String mime) {
    // Copies the given map, so later changes to the caller's map do not reach this record; null
    // gives an empty map.
    super(map != null ? new HashMap(map) : new HashMap(), mime);
  }

  public void clear() {
    ((Map) M_input).clear();
  }

  public boolean containsKey(Object key) {
    return ((Map) M_input).containsKey(key);
  }

  public boolean containsValue(Object value) {
    return ((Map) M_input).containsValue(value);
  }

  /**
   * Returns the live view of the internal map, not the unmodifiable wrapper the parent returns, so
   * changes made through it alter the record.
   */
  public Set entrySet() {
    return ((Map) M_input).entrySet();
  }

  public Object get(Object key) {
    return ((Map) M_input).get(key);
  }

  public boolean isEmpty() {
    return ((Map) M_input).isEmpty();
  }

  public Set keySet() {
    return ((Map) M_input).keySet();
  }

  public Object put(Object key, Object value) {
    return ((Map) M_input).put(key, value);
  }

  public void putAll(Map map) {
    ((Map) M_input).putAll(map);
  }

  public Object remove(Object key) {
    return ((Map) M_input).remove(key);
  }

  public int size() {
    return ((Map) M_input).size();
  }

  public Collection values() {
    return ((Map) M_input).values();
  }

  public void close() {
    super.close();
  }

  public String getMIMEType() {
    return super.getMIMEType();
  }

  public void setMIMEType(String mime) {
    super.setMIMEType(mime);
  }
}
