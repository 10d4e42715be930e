package com.nortatix.publishor;

import java.awt.Rectangle;

/**
 * An element read from the content of a page: its size in bytes, the number
 * of elements it holds, its flags and where it lies on the page.
 */
public class PageElement
{
	public long size;
	public int elementCount;
	public int flags;
	/** Location on the page, or null if not known. */
	public Rectangle bounds;

	public PageElement(long size, int elementCount, int flags, Rectangle location)
	{
		this.size = size;
		this.elementCount = elementCount;
		this.flags = flags;
		this.bounds = location;
	}

	public long getSize()
	{
		return this.size;
	}

	public int getFlags()
	{
		return this.flags;
	}

	/**
	 * Appends the element's size, count, flags and location as XML.
	 */
	public void appendXml(StringBuffer out)
	{
		out.append("<size>");
		out.append(Long.toString(this.size));
		out.append("</size>");
		out.append("<elementCount>");
		out.append(Integer.toString(this.elementCount));
		out.append("</elementCount>");
		// A flags element is written only when the flags are not zero, so a missing element means
		// 0.
		if (this.flags != 0)
		{
			out.append("<flags>");
			out.append(Integer.toString(this.flags));
			out.append("</flags>");
		}
		// A bounds element is written only when the location is known. All values are numbers and
		// need no escaping.
		if (this.bounds != null)
		{
			out.append("<bounds x=\"").append(this.bounds.x);
			out.append("\" y=\"").append(this.bounds.y);
			out.append("\" width=\"").append(this.bounds.width);
			out.append("\" height=\"").append(this.bounds.height);
			out.append("\"/>");
		}
	}

	/**
	 * Gives the fragment as appendXml writes it, with no enclosing element.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		appendXml(out);
		return out.toString();
	}
}
