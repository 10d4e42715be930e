package com.nortatix.publishor;

/**
 * A coordinate triple that holds one value for all three coordinates, for
 * example a point along the diagonal.
 */
public abstract class ScalarCoordinate extends CoordinateTriple
{
	/** @return the single value of this coordinate. */
	public double getValue() {
		// All three coordinates hold the same value, so Y stands for them all.
		return getY();
	}
}
