package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Highlight of a text style; it writes the values XMSP takes as attributes
 * of the paragraph.
 */
public interface HighlightRef
{
	/**
	 * Writes its values into the given attributes; it does not start or end an element.
	 */
	public void writeContent(SaxAttributes attributes) throws SAXException;
}
