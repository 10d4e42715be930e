package com.nortatix.publishor;

import java.util.List;

/**
 * A source of list items for a {@link ListCollectorBase}.
 */
public interface ListSource
{
	/** Adds the items to the list. */
	public void fill(List list);
}
