package com.nortatix.publishor;

/**
 * Attributes of an HTML element as the HTML parser reads them: in the
 * order read, values as written (entities decoded).
 */
public class HtmlAttributes extends SaxAttributes
{
	private static final long serialVersionUID = 0L;

	public HtmlAttributes()
	{
		// Adds no state; the type only marks attributes that came from the HTML parser.
		super();
	}
}
