package com.nortatix.publishor;

/**
 * One source pixel contributing to a resampled pixel.
 *
 * @see ContributionRow
 */
public class Contribution {

	/** Index of the source pixel in its row or column. */
	public int index;

	/** Filter weight of the source pixel. */
	public float weight;
}
