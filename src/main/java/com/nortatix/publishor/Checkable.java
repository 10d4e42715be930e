package com.nortatix.publishor;

/**
 * Implementations report through isReady whether they can be used yet.
 */
public interface Checkable {
	/**
	 * @return true if ready.
	 */
	public boolean isReady();
}
