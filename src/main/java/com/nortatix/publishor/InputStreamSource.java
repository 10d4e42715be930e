package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines a source for an input stream.
 */
public interface InputStreamSource
{
	/**
	 * Opens a stream and returns an associated input stream.
	 * @return an input stream to read data.
	 * @throws IOException on exception.
	 */
	public InputStream openStream()
		throws IOException;
}
