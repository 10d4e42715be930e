package com.nortatix.publishor;

/**
 * Font element handler whose subclasses create the font as {@link #create()}.
 */
public abstract class FontProviderBase extends PptxParser.FontFactory
{
	public FontProviderBase(PptxParser parser)
	{
		// Qualified superclass call: it binds this handler to the given parser as the enclosing
		// instance of FontFactory.
		parser.super();
	}

	/** A new font of the type of this handler. */
	public abstract PptxFont create();

	public PptxFont createFont()
	{
		// Each call gives a new font from the subclass.
		return create();
	}
}
