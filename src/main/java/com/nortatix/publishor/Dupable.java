package com.nortatix.publishor;

/**
 * An object that can make a copy of itself.
 */

public interface Dupable
{
	/**
	 * Implementations signal failure with a FatalError such as DuplicationException.
	 */
	public Dupable dup()
		throws FatalError;
}
