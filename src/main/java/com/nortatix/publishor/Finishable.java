package com.nortatix.publishor;

/**
 * An object whose work can be finished, and that can be closed.
 */
public interface Finishable
{
	/** Completes the pending work. */
	public void finish();

	/** Releases the resources held. */
	public void close();
}
