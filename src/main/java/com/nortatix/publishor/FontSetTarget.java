package com.nortatix.publishor;

/**
 * Owner of a font scheme that takes its minor fonts (a:minorFont) from a
 * source.
 */
public interface FontSetTarget
{
	/** Takes the fonts of the source as the minor fonts. */
	public void apply(FontSetSource source);
}
