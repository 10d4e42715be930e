package com.nortatix.publishor;

/**
 * A font face at a given size, giving the metrics needed to measure text.
 */
public interface FontDescriptor
{
	/**
	 * Font face used for the measurements.
	 */
	public FontFace getFontFace();

	/**
	 * Font size in points.
	 */
	public float getFontSize();

	/**
	 * Bounds of a character at the font size.
	 */
	public float[] getBounds ( char ch );

	/**
	 * Bounds of a string at the font size.
	 */
	public float[] getBounds ( String text );

	/**
	 * Ascent at the font size.
	 */
	public float getFontAscent();

	/**
	 * Descent at the font size.
	 */
	public float getFontDescent();

	/**
	 * Leading at the font size.
	 */
	public float getFontLeading();
}
