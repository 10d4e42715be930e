package com.nortatix.publishor;

import org.xml.sax.Locator;

/**
 * Where an element was parsed: its place in the input and its enclosing
 * content.
 */
public interface ElementContext
{
	public Locator getLocator();

	/**
	 * Despite its name, this returns the enclosing EmbeddedContent.
	 */
	public EmbeddedContent getState();
}
