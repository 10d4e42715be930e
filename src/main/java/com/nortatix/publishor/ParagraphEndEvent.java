package com.nortatix.publishor;

/**
 * The end of a paragraph being written: the parser that writes it and the
 * paragraph style, which the items of the paragraph inherit from.
 */
public class ParagraphEndEvent
{
	private final PptxParser parser;
	private final ParagraphStyle style;

	/**
	 * The style may be null. The items of the paragraph inherit from it.
	 */
	public ParagraphEndEvent(PptxParser parser, ParagraphStyle style)
	{
		this.parser = parser;
		this.style = style;
	}

	public PptxParser getParser()
	{
		return parser;
	}

	/** The style of the paragraph, or null. */
	public ParagraphStyle getStyle()
	{
		return style;
	}
}
