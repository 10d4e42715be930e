package com.nortatix.publishor;

/**
 * The source pixels, with their filter weights, that make up one
 * destination pixel of a resampled row or column.
 *
 * @see LanczosResampler
 */
public class ContributionRow {

	/** Number of used entries in {@link #contributions}. */
	public int count;

	/** The contributing source pixels. */
	public Contribution[] contributions;
}
