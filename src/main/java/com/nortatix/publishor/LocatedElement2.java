package com.nortatix.publishor;

import org.xml.sax.Locator;

public class LocatedElement2
	extends DelegatingContext
	implements PublishableElement
{
	public LocatedElement2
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
