package com.nortatix.publishor;

import java.util.List;

/**
 * Collects the items of a {@link ListSource} into a list.
 */
public abstract class ListCollectorBase
{
	/** The parser owning this collector. */
	protected final PptxParser owner;

	/**
	 * The owner is kept for subclasses; collect must return a new list each time.
	 */
	public ListCollectorBase(PptxParser parser)
	{
		this.owner = parser;
	}

	/** The items of the source, in a new list. */
	public abstract List collect(ListSource source);
}
