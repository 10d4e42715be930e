package com.nortatix.publishor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an input stream so that a reader may close it without closing
 * the wrapped stream, which stays with its owner.
 */
public class InputStreamWrapper extends FilterInputStream
{
	/**
	 * Reads, skips and marks reach the wrapped stream; only close is dropped, so its owner must
	 * still close it.
	 */
	public InputStreamWrapper(InputStream in)
	{
		super(in);
	}

	/**
	 * Leaves the wrapped stream open.
	 */
	public void close() throws IOException
	{
	}
}
