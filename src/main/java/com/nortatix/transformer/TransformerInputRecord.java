package com.nortatix.transformer;

import com.nortatix.publishor.ObjectUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An unordered name/value data record. Values are retrieved from the record
 * using record field names.
 */
public class TransformerInputRecord extends TransformerInputObject implements Map {
  /**
   * Constructs an <code>TransformerInputRecord</code>.
   *
   * @param input The input record.
   * @param inputMIMEType MIME type of the input record.
   */
  public TransformerInputRecord(Map input, String inputMIMEType) {
    // A null map becomes an empty HashMap. Otherwise the map is kept by reference, so the caller's
    // later changes show through.
    super((input != null ? input : new HashMap()), inputMIMEType);
  }

  // Adapter methods for Map
  public void clear() {
    // The record is a read-only Map. clear, put, putAll and remove always throw, unless a subclass
    // overrides them.
    throw new UnsupportedOperationException("TransformerInputRecord:clear");
  }

  public boolean containsKey(Object key) {
    return isField(key);
  }

  public boolean containsValue(Object value) {
    Map.Entry entry;
    // A linear scan comparing with ObjectUtil.equalObjects, not the map's own containsValue.
    for (Iterator iter = iterator(); iter.hasNext(); ) {
      entry = (Map.Entry) iter.next();
      if (ObjectUtil.equalObjects(entry.getValue(), value)) return true;
    }
    return false;
  }

  /**
   * The entry and key sets and the values are wrapped unmodifiable, so the read-only rule also
   * holds through views.
   */
  public Set entrySet() {
    return Collections.unmodifiableSet(((Map) M_input).entrySet());
  }

  public Set keySet() {
    // Same set as keys(), so it is unmodifiable too.
    return keys();
  }

  public Object put(Object key, Object value) {
    throw new UnsupportedOperationException("TransformerInputRecord:put");
  }

  public void putAll(Map map) {
    throw new UnsupportedOperationException("TransformerInputRecord:putAll");
  }

  public Object remove(Object key) {
    throw new UnsupportedOperationException("TransformerInputRecord:remove");
  }

  public Collection values() {
    return Collections.unmodifiableCollection(((Map) M_input).values());
  }

  /**
   * Converts <code>TransformerInputRecord</code> to a string representation.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    Iterator iter = iterator();
    Map.Entry entry;
    buf.append('[');
    // The first entry goes without a leading comma. For example, {a=1, b=2} prints "[a=1,b=2]", in
    // the backing map's iteration order.
    if (iter.hasNext()) {
      entry = (Map.Entry) iter.next();
      buf.append(entry.getKey());
      buf.append("=");
      buf.append(entry.getValue());
      while (iter.hasNext()) {
        entry = (Map.Entry) iter.next();
        buf.append(',');
        buf.append(entry.getKey());
        buf.append("=");
        buf.append(entry.getValue());
      }
    }
    buf.append(']');
    return buf.toString();
  }

  /**
   * Returns a field value.
   *
   * @param name Field name.
   * @return value for the given field name.
   */
  public Object get(Object name) {
    return ((Map) M_input).get(name);
  }

  /**
   * Returns true if the record is empty.
   *
   * @return true if this record is empty.
   */
  public boolean isEmpty() {
    return ((Map) M_input).isEmpty();
  }

  /**
   * Returns true if the field name is in the record.
   *
   * @param name Field name.
   * @return true if the given field name is in the record.
   */
  public boolean isField(Object name) {
    return ((Map) M_input).containsKey(name);
  }

  /**
   * Returns entry iterator for the record.
   *
   * @return an iterator over the entries of this record.
   */
  public Iterator iterator() {
    // This iterator comes from the backing map itself, not from the unmodifiable entrySet() view.
    return ((Map) M_input).entrySet().iterator();
  }

  /**
   * Returns key values for the record.
   *
   * @return the fields of this input record.
   */
  public Set keys() {
    return Collections.unmodifiableSet(((Map) M_input).keySet());
  }

  /**
   * Returns number of elements in the record.
   *
   * @return the number of elements in this record.
   */
  public int size() {
    return ((Map) M_input).size();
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
