package com.nortatix.publishor;

/**
 * A source of a font collection.
 */
public interface FontSetSource
{
	/** The fonts of the collection. */
	public PptxParser.FontList getFonts();
}
