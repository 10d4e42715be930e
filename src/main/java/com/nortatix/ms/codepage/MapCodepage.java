package com.nortatix.ms.codepage;

import java.util.Map;

/*
* When converting large codepages, a map is a more appropriate repository
* for character data.  Instead of representing this with a huge array that
* contains little data, this codepage converter uses a java.util.Map.
*/

public abstract class MapCodepage extends AbstractCodepage
{
	public Map map;

	public MapCodepage( String name, Map map )
	{
		super(name);
		this.map = map;
	}

	/**
	 * Returns this same instance, so changes made to it affect later decoding.
	 */
	public Map getMap()
	{
		return map;
	}
}
