package com.nortatix.publishor;

/**
 * PDF name object (<code>/Name</code>), used mostly as dictionary key.
 * Two names are equal when their texts are equal.
 */
public class PdfName implements RtfContentHandler, Comparable
{
	private final String name;

	/**
	 * Creates a name.
	 * @param name text of the name, without the leading slash.
	 */
	public PdfName(String name)
	{
		// null becomes the empty name, so equals, hashCode and compareTo never meet a null text.
		this.name = name != null ? name : "";
	}

	/**
	 * Returns the text of the name, without the leading slash.
	 */
	public String getName()
	{
		return name;
	}

	public boolean equals(Object object)
	{
		return object instanceof PdfName && name.equals(((PdfName)object).name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	public int compareTo(Object object)
	{
		// Orders by text; comparing with anything but a PdfName throws ClassCastException.
		return name.compareTo(((PdfName)object).name);
	}

	/**
	 * Returns the name as written in PDF: a slash followed by the text.
	 */
	public String toString()
	{
		return NAME_PREFIX + name;
	}
}
