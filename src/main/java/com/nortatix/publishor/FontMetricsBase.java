/*
 * Stores a font render context, two float sizes and an int of flags that subclasses read through
 * public fields or the two getters. The MODE constants give names to flag values 0 through 5.
 */
package com.nortatix.publishor;

import java.awt.font.FontRenderContext;

/**
 * Base holding a font render context, two size
 * values and mode flags.
 */

public abstract class FontMetricsBase
{
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;
	public FontRenderContext renderContext;
	public int flags;
	public float width;
	public float height;

	public FontMetricsBase(FontRenderContext context,
		float pointSize, float hScale, int flags)
	{
		// A null context throws IllegalArgumentException. Otherwise pointSize is stored as width
		// and hScale as height.
		this.flags = 0;
		if (context == null)
			throw new IllegalArgumentException(
				"Invalid null font render context");
		renderContext = context;
		width = pointSize;
		height = hScale;
		this.flags = flags;
	}
	public float getHeight5()
	{
		return height;
	}
	public float getWidth5()
	{
		return width;
	}
	/**
	 * Sets the width and height values.
	 */
	public void setSize(float pointSize, float hScale)
	{
		// Uses the same mapping as the constructor and leaves the context and flags as they are.
		width = pointSize;
		height = hScale;
	}
}
