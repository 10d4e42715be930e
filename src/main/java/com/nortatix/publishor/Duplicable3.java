package com.nortatix.publishor;

/**
 * An object that can make a copy of itself.
 */

public interface Duplicable3
{
	public Duplicable3 dup()
		throws FatalError;
}
