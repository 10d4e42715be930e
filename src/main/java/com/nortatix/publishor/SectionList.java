package com.nortatix.publishor;

import java.util.Map;

/**
 * Property set of one list entry of a section's list table.
 */
public class SectionList extends NamedPropertySet
{
	public SectionList(Map properties)
	{
		super(properties, "sectionList");
	}

	/**
	 * Uses the same element name the constructor hands to the base class.
	 */
	public String toString()
	{
		return toXml("sectionList");
	}

	/** The list id the entry refers to. */
	public int getType()
	{
		return getIntProperty("listid");
	}
}
