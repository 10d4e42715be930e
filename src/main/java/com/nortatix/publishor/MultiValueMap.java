package com.nortatix.publishor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Each key maps to a Vector of values. put appends instead of replacing, and returns that
 * collection rather than a previous value.
 */
public class MultiValueMap extends HashMap implements MultiValueMap2
{
	private static final long serialVersionUID = 0L;

	public MultiValueMap() { }

	public MultiValueMap(MultiValueMap2 map) { super(map); }

	public MultiValueMap(int initial_capacity) { super(initial_capacity); }

	public MultiValueMap(int initial_capacity, float load_factor) {
	super(initial_capacity, load_factor); }

	/**
	 * Replaces the whole collection without copying it and returns the previous one.
	 */
	public Collection putCollection(Object key, Collection values)
	{
		return (Collection)super.put(key, values);
	}

	// ENTRY MANIPULATION

	/**
	 * Removes a single entry for the specified key. This will remove the
	 * <code>value</code> from the collection of values mapped to the
	 * <code>key</code>.
	 * @param key The single key.
	 * @param value The value to remove.
	 * @return true iff <code>value</code> was removed.
	 */
	public boolean removeEntry(Object key, Object value)
	{
		boolean is_removed = false;
		Collection values = (Collection)super.get(key);
		if(values != null)
		{
			is_removed = values.remove(value);
			// A key whose collection becomes empty is dropped, so containsKey only reports keys
			// that still have values.
			if(values.isEmpty()) super.remove(key);
		}

		return is_removed;
	}

	/**
	 * Checks if any of the values contain the specified object
	 * @param value The object for which to look.
	 * @return true iff this object exists among at least one of the
	 *         collections in this map.
	 */
	public boolean containsValue(Object value)
	{
		// Looks inside each collection rather than comparing the collections themselves.
		for(Iterator iterator=super.values().iterator(); iterator.hasNext(); )
		{
			Collection values = (Collection)iterator.next();
			if(values.contains(value)) return true;
		}

		return false;
	}

	/**
	 * Gets the collection of values associated with the specified key.
	 */
	public Object get(Object key)
	{
		Object list = super.get(key);
		return list;
	}

	/**
	 * Adds the value to the collection mapped to the key, creating the
	 * collection if necessary.
	 * @param key The key for the value to add.
	 * @param value The value to add.
	 * @return The collection to which the value was added.
	 */
	public Object put(Object key, Object value)
	{
		Collection values = (Collection)super.get(key);
		if(values == null)
		{
			values = new Vector();
			super.put(key, values);
		}

		values.add(value);
		return values;
	}

	/**
	 * Copies the values from the <code>map</code> into this one.
	 * @param map The map from which to copy all values.
	 */
	public void putAll(Map map)
	{
		// From another multi-value map, each collection is copied into a new Vector and replaces
		// any existing one for that key. From a plain map, each value is appended instead.
		if(map instanceof MultiValueMap2)
		{
			Map.Entry entry;
			MultiValueMap2 control = (MultiValueMap2)map;
			for(Iterator iterator=control.entrySet().iterator(); iterator.hasNext(); )
			{
				entry = (Map.Entry)iterator.next();
				super.put(entry.getKey(), new Vector((Collection)entry.getValue()));
			}
		}
		else
		{
			Map.Entry entry;
			for(Iterator iterator=map.entrySet().iterator(); iterator.hasNext(); )
			{
				entry = (Map.Entry)iterator.next();
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Returns a collection containing all values in this map. The
	 * collection is a copy of the actual values structure.
	 */
	public Collection values()
	{
		// Returns a flattened copy. Values that appear under several keys appear several times,
		// and changes to the copy do not touch the map.
		Collection purge_values = new Vector();
		Collection values;
		for(Iterator iterator=super.values().iterator(); iterator.hasNext(); )
		{
			values = (Collection)iterator.next();
			purge_values.addAll(values);
		}

		return purge_values;
	}
}
