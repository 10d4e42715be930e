/*
 * Declares a factory that turns a SAX ContentHandler and an ElementFactory2 into an EventReplayer,
 * tuned by single-bit flags that can be OR-ed together.
 */
package com.nortatix.publishor;

import org.xml.sax.ContentHandler;

public interface ContentHandlerFactory {
	public static final int FLAG_NONE = 0x00;
	public static final int FLAG_ONE = 0x01;
	public static final int FLAG_TWO = 0x02;
	public static final int FLAG_FOUR = 0x04;
	public static final int FLAG_EIGHT = 0x08;
	
	public EventReplayer createHandler(ContentHandler contentHandler, ElementFactory2 elementFactory, int flags);
}
