package com.nortatix.publishor;

/** A coordinate in 2D space. */
public interface Coordinate
{
	/** @return the horizontal position. */
	public double getX();

	/** @return the vertical position. */
	public double getY();
}
