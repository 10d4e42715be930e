package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Bullet properties of a text style; they write the values XMSP takes as
 * attributes of the paragraph.
 */
public interface BulletProperties
{
	/**
	 * Adds this style's bullet values to the paragraph's attributes.
	 */
	public void writeContent(SaxAttributes attributes) throws SAXException;
}
