package com.nortatix.publishor;

/**
 * The line of one border or corner: a stroke with a width.
 */
public interface BorderStroke
{
	/**
	 * Returns the width of the line, in points.
	 */
	public double getLineWidth();
}
