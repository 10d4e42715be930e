/*
 * Callback set for one XML element, mirroring SAX's start, characters and end events; ending
 * yields a LayoutNode.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

public interface ElementHandler {
	public String getName();
	public void startElement(ProcessingContext context, SaxAttributes atts) throws SAXException;
	public void characters(ProcessingContext context, char[] chars, int start, int length) throws SAXException;
	public LayoutNode endElement(ProcessingContext context) throws SAXException;
}
