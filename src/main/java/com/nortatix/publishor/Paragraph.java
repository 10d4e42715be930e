package com.nortatix.publishor;

/**
 * The paragraph (a:p) being read: its style is the style of its listener;
 * its base style is the style of its list level in the shape.
 */
public class Paragraph
{
	private final ParagraphListener listener;
	private final SizeSpecification baseStyle;

	public Paragraph(ParagraphListener listener, SizeSpecification baseStyle)
	{
		this.listener = listener;
		this.baseStyle = baseStyle;
	}

	public SizeSpecification getBaseStyle()
	{
		return baseStyle;
	}

	public void setParagraphStyle(ParagraphStyle style)
	{
		listener.setStyle(style);
	}
}
