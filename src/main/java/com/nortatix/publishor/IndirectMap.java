package com.nortatix.publishor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wraps null maps so that they respond gracefully.
 */
public class IndirectMap implements Map {
	/**
	 * With a null delegate, reads act as an empty map and clear and remove do nothing. put, putAll
	 * and addIfAbsent throw UnsupportedOperationException.
	 */
	public Map delegate;

	/**
	 * Creates a map backed by a new HashMap.
	 */
	public IndirectMap() {
		delegate = new HashMap();
	}
	/**
	 * Creates a map backed by the given map, which may be null.
	 */
	public IndirectMap(Map map) {
		delegate = map;
	}
	/**
	 * @see Map#clear()
	 */
	public void clear() {
		if (delegate != null) {
			delegate.clear();
		}
	}
	/**
	 * @see Map#containsKey(Object)
	 */
	public boolean containsKey(Object key) {
		return delegate != null ? delegate.containsKey(key) : false;
	}
	/**
	 * @see Map#containsValue(Object)
	 */
	public boolean containsValue(Object value) {
		return delegate != null ? delegate.containsValue(value) : false;
	}
	/**
	 * @see Map#entrySet()
	 */
	public Set entrySet() {
		return delegate != null ? delegate.entrySet() : EmptySortedList.EMPTY;
	}
	/**
	 * @see Map#get(Object)
	 */
	public Object get(Object key) {
		return delegate != null ? delegate.get(key) : null;
	}
	/**
	 * @see Map#isEmpty()
	 */
	public boolean isEmpty() {
		return delegate != null ? delegate.isEmpty() : true;
	}
	/**
	 * @see Map#keySet()
	 */
	public Set keySet() {
		return delegate != null
			? delegate.keySet()
			: EmptySortedList.EMPTY;
	}
	/**
	 * @see Map#put(Object,Object)
	 */
	public Object put(Object key, Object value) {
		if (delegate != null) {
			return delegate.put(key, value);
		} else {
			throw new UnsupportedOperationException(
				"IndirectMap:put:Null map");
		}
	}
	/**
	 * @see Map#putAll(Map)
	 */
	public void putAll(Map map) {
		if (delegate != null) {
			delegate.putAll(map);
		} else {
			throw new UnsupportedOperationException(
				"IndirectMap:putAll:Null map");
		}
	}
	/**
	 * @see Map#remove(Object)
	 */
	public Object remove(Object key) {
		return delegate != null ? delegate.remove(key) : null;
	}
	/**
	 * @see Map#size()
	 */
	public int size() {
		return delegate != null ? delegate.size() : 0;
	}
	/**
	 * @see Map#values()
	 */
	public Collection values() {
		return delegate != null ? delegate.values() : EmptySortedList.EMPTY;
	}
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Map)) {
			return false;
		} else if (obj == this) {
			return true;
		} else if (delegate == null) {
			// A null delegate counts as empty, so it equals any empty map. hashCode then returns
			// 0, the hash of every empty map.
			return ((Map) obj).isEmpty();
		} else {
			return delegate.equals(obj);
		}
	}
	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		return delegate != null ? delegate.hashCode() : 0;
	}
	/**
	 * @see Object#toString()
	 */
	public String toString() {
		String string = "";

		// Output looks like a='1', b='2'; an empty map gives an empty string.
		for (Iterator i = keySet().iterator(); i.hasNext();) {
			if (!string.equals("")) {
				string = string + ", ";
			}

			Object key = i.next();

			string = string + key + "='" + get(key) + "'";
		}

		return string;
	}

	/**
	 * Adds a mapping if one does not already exist.
	 * @return true if this map was modified as a result of this call.
	 */
	public boolean addIfAbsent(Object key, Object value) {
		if (delegate != null) {
			// A key already present, even one mapped to null, is left alone and false is returned.
			if (delegate.containsKey(key)) {
				return false;
			} else {
				delegate.put(key, value);

				return true;
			}
		}

		throw new UnsupportedOperationException("IndirectMap:add:Null map");
	}

	/**
	 * Returns the mapped value, or the alternative if the key is absent.
	 */
	public Object getOrDefault(Object key, Object alternative) {
		Object value = alternative;

		// A key mapped to null yields null, not the alternative. Testing get first skips the
		// containsKey lookup for non-null values.
		if (get(key) != null || containsKey(key)) {
			value = get(key);
		}

		return value;
	}

	/**
	 * Retrive a collection, using an implicit singleton if necessary.
	 * @param key Key which (maybe) references a collection object.
	 * @return null if the key doesn't exist, or an implicit or real collection.
	 */
	public Collection getCollection(Object key) {
		Collection result;
		Object value = get(key);

		if (value instanceof Collection) {
			result = (Collection) value;
		} else if (value != null || containsKey(key)) {
			result = new FaceCollection(value);
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Finds the innermost map that contains the key. 
	 * @param key Key to look for.
	 * @return The containing map, or null.
	 */
	public Map getSubMap(Object key) {
		Map result;

		// Nested IndirectMaps are followed down to the innermost one, whose delegate is returned
		// when it holds the key.
		if (delegate instanceof IndirectMap) {
			result = ((IndirectMap) delegate).getSubMap(key);
		} else if (delegate != null) {
			result = delegate.containsKey(key) ? delegate : null;
		} else {
			result = null;
		}

		return result;
	}

}
