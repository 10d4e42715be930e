package com.nortatix.publishor;

import java.util.Map;

/**
 * toString renders this as an XML element named list. getType reads the integer property listid.
 */
public class ListReference extends NamedPropertySet {

	/**
	 * ListReference constructor.
	 * @param map java.util.Map
	 * @param prefix java.lang.String
	 */
	public ListReference(Map map, String prefix) {
		super(map, prefix);
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		return toXml("list");
	}

	/**
	 * @return the list id
	 */
	public int getType() {
		return getIntProperty("listid");
	}
}
