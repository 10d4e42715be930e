package com.nortatix.publishor;

/**
 * A single glyph of a font face with its metrics.
 */
public interface Glyph {

	/**
	 * Gets the glyph name, or an empty string if the glyph has none.
	 */
	public String getName();

	/**
	 * Gets the horizontal advance in font units.
	 */
	public float getAdvance();

	/**
	 * Gets the height in font units.
	 */
	public float getHeight();

	/**
	 * Gets the advance scaled to the given point size.
	 */
	public float scaleWidth(float pointSize);

	/**
	 * Gets the height scaled to the given point size.
	 */
	public float scaleHeight(float pointSize);

	/**
	 * Gets the bounds (xMin, yMin, xMax, yMax) in font units.
	 */
	public short[] getBounds();

	/**
	 * Gets the top of the glyph.
	 */
	public float getTop();

	/**
	 * Gets the bottom of the glyph.
	 */
	public float getBottom();
}
