package com.nortatix.publishor;

/**
 * The paragraph (a:p) being read: its style is the style of its listener;
 * it has no base style.
 */
public class Paragraph
{
	private final ParagraphListener listener;

	public Paragraph(ParagraphListener listener)
	{
		this.listener = listener;
	}

	public SizeSpecification getBaseStyle()
	{
		// A paragraph has no base style, so this is always null.
		return null;
	}

	public void setParagraphStyle(ParagraphStyle style)
	{
		// The style is kept on the listener, not on this wrapper.
		listener.setStyle(style);
	}
}
