package com.nortatix.publishor;

import java.awt.Shape;

/**
 * An element read from a path string by a {@link Factory}.
 */
public interface ParsedShape
{
	/**
	 * Returns the geometry of the element, with its runtime values evaluated now.
	 */
	public Shape getShape();
}
