package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Adds the values it holds to the attributes of an XMSP element.
 */
public interface SaxAttributeApplicator
{
	/**
	 * Adds the values to the attributes.
	 *
	 * @return The attributes.
	 */
	public SaxAttributes apply(SaxAttributes attributes) throws SAXException;
}
