package com.nortatix.publishor;

import java.io.IOException;

/**
 * Defines a source of content bytes whose length may be known.
 */
public interface ByteContentSource
{
	/**
	 * Returns the length of the content in bytes, or -1 if unknown.
	 */
	public long length()
		throws IOException;
	/**
	 * Returns the number of bytes that can be read without blocking.
	 */
	public int available()
		throws IOException;
	/**
	 * Reads the next byte, or returns -1 at the end of the content.
	 */
	public int read()
		throws IOException;
	/**
	 * Reads bytes into the given buffer.
	 */
	public int read(byte[] buffer)
		throws IOException;
	/**
	 * Reads up to <code>length</code> bytes into the given buffer.
	 */
	public int read(byte[] buffer, int offset, int length)
		throws IOException;
	/**
	 * Skips over the given number of bytes.
	 */
	public long skip(long count)
		throws IOException;
}
