package com.nortatix.publishor;

/**
 * Represents an object measurable by an integer size.
 */
public interface Measurable
{
	/**
	 * Size fits an int, while the offset is a long.
	 */
	int getSize();

	long getOffset();
}
