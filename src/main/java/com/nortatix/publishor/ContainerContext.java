/*
 * Binds an HTML tag, its name, attributes, root element and SAX locator into a publishable
 * context, with all behaviour taken from DelegatingContext.
 */
package com.nortatix.publishor;

import org.xml.sax.Locator;

public class ContainerContext
	extends DelegatingContext
	implements PublishableElement
{
	public ContainerContext
		(
		HtmlTag tag,
		String name,
		java.util.Map atts,
		PublishableElement root, 
		Locator locator
		)
	{
		super(tag, name, atts, root, locator);
	}
}
