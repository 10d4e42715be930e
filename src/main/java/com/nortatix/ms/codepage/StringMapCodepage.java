/*
 * Copies the given map before passing it to the parent, turning every value into an interned
 * String so subclasses can cast map values to String.
 */
package com.nortatix.ms.codepage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract public class StringMapCodepage extends MapCodepage
{
	public StringMapCodepage( String name, Map map )
	{
		super(name,internValues(map) );
	}


	private static Map internValues( Map original )
	{
		int size = original.size();
		// Load factor 2 with capacity at least size keeps this copy from resizing.
		Map internedMap = new HashMap(size,2);
		Iterator iter = original.entrySet().iterator();

		for ( ; iter.hasNext() ; ) {
			Map.Entry entry = (Map.Entry)iter.next();
			Object key = entry.getKey();
			String val = entry.getValue().toString();
			internedMap.put(key,val.intern());
		}

		return internedMap;
	}
}
