package com.nortatix.publishor;

import java.util.Iterator;
import java.util.Map;

/**
 * One entry of the document information table of an RTF document
 * (title, author, ...): the keywords read in its group and its text.
 */
public class InfoEntry extends NamedPropertySet
{
	private Map properties;
	private String value;

	public InfoEntry(Map properties, String value)
	{
		// keyOf is static because it runs before the superclass constructor; an empty map gives a
		// null name.
		super(properties, keyOf(properties));
		this.properties = properties;
		this.value = value;
	}

	/** The text of the entry. */
	public String getValue()
	{
		return value;
	}

	/** The keywords of the entry with their values. */
	public Map getProperties()
	{
		return properties;
	}

	public String toString()
	{
		return toXml("info") + value;
	}

	/** The number the entry holds when it is a date part or count, else 0. */
	public int getType()
	{
		// The first Number in the map's iteration order wins; an entry without one, or whose
		// number is 0, gives 0.
		for (Iterator it = properties.values().iterator(); it.hasNext(); )
		{
			Object v = it.next();

			if (v instanceof Number)
				return ((Number)v).intValue();
		}
		return 0;
	}

	/** The name of the entry: the first keyword read in its group. */
	private static String keyOf(Map properties)
	{
		Iterator it = properties.keySet().iterator();

		// The first key is the first keyword read only if the map keeps insertion order.
		return it.hasNext() ? String.valueOf(it.next()) : null;
	}
}
