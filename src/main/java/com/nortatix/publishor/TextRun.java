package com.nortatix.publishor;

/**
 * The text of a run (a:r, a:fld): the character data of its a:t elements.
 */
public class TextRun
{
	private final StringBuffer text = new StringBuffer();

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
}
