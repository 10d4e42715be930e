package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class of the composite PDF objects (arrays, dictionaries and
 * streams). Keeps the input the object was read from, so that streams and
 * lazily read values inside it can still reach their data, and the object
 * number and generation for indirect objects.
 */
public abstract class PdfObject implements RtfContentHandler
{
	/**
	 * Input this object was read from, or <code>null</code>.
	 */
	protected transient PostScriptInput input;

	/**
	 * Object number and generation of an indirect object, or
	 * <code>null</code> for a direct object.
	 */
	public Measurable version;

	/**
	 * Creates an object read from the given input.
	 * @param input source of the object, may be <code>null</code>.
	 * @param version object number and generation, may be <code>null</code>.
	 */
	protected PdfObject(PostScriptInput input, Measurable version)
	{
		// input is transient, so a deserialized object has null input.
		this.input = input;
		this.version = version;
	}

	/**
	 * Returns the input this object was read from.
	 */
	public PostScriptInput getInput()
	{
		return input;
	}

	/**
	 * Returns the object number and generation, or <code>null</code>.
	 */
	public Measurable getMeasurable()
	{
		return version;
	}

	/**
	 * Returns a hash code that only depends on the kind of object;
	 * subclasses add the hash of their contents.
	 */
	public int hashCode()
	{
		// Objects of one class start from the same hash; equal contents then hash alike as long as
		// subclasses add only content hashes.
		return getClass().getName().hashCode();
	}

	/**
	 * Takes a value into this object: a composite value without input of
	 * its own gets the input of this object.
	 * @return the value.
	 */
	protected Object adoptValue(Object value)
	{
		if (value instanceof PdfObject)
		{
			PdfObject object = (PdfObject)value;
			// An object keeps any input it already has; only the direct value is adopted, not
			// values nested inside it.
			if (object.input == null)
				object.input = input;
		}
		return value;
	}

	/**
	 * Takes all values of the given map into this object.
	 * @return the map, or a new empty map for <code>null</code>.
	 */
	protected Map adoptMap(Map map)
	{
		// null gives a new map not shared with the caller; keys are left as they are.
		if (map == null)
			return new HashMap();
		for (Iterator it = map.values().iterator(); it.hasNext();)
			adoptValue(it.next());
		return map;
	}
}
