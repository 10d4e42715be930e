package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * A run (a:r, a:fld) or line break (a:br) of a paragraph: the character
 * data of its a:t elements and the style of its run properties. It writes
 * itself when its paragraph is written.
 */
public class TextRun implements ValueHolder, BulletItem
{
	private final StringBuffer text = new StringBuffer();
	private final boolean lineBreak;
	private ParagraphStyle style;
	private StyleProperty value;

	public TextRun()
	{
		// A plain run, not a line break.
		this(false);
	}

	public TextRun(boolean lineBreak)
	{
		this.lineBreak = lineBreak;
	}

	/** Appends text to the run. */
	public void addText(String value)
	{
		text.append(value);
	}

	/** The text of the run. */
	public String getText()
	{
		return text.toString();
	}

	public StyleProperty getValue() { return value; }
	public void setValue(StyleProperty value) { this.value = value; }
	public ParagraphStyle getStyle() { return style; }
	public void setStyle(ParagraphStyle style) { this.style = style; }
	/**
	 * A run holds no style for anything below it: the held style is always null, and setting one
	 * is ignored.
	 */
	public ParagraphStyle getHeldStyle() { return null; }
	public void setHeldStyle(ParagraphStyle style) { }

	/** The attributes of the c elements of the run. */
	public SaxAttributes writeAttributes(SaxAttributes attributes)
		throws SAXException
	{
		// Only a TextStyle writes run attributes; any other style, or none, leaves the attributes
		// as passed.
		if (style instanceof TextStyle) {
			((TextStyle) style).writeRunAttributes(attributes);
		}
		return attributes;
	}

	public void apply(ParagraphEndEvent event)
		throws SAXException
	{
		// New attributes for each write, so runs share no attribute state.
		SaxAttributes attributes = writeAttributes(new SaxAttributes());
		if (lineBreak) {
			// A line break is written without text; text appended to it is dropped.
			event.getParser().writeBreak(attributes);
		} else {
			event.getParser().writeRun(attributes, getText());
		}
	}
}
