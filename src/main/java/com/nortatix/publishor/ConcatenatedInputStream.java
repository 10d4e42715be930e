/*
 * Presents a list of streams as one by reading from the stream at index until it ends, then
 * closing it and moving on. The index only grows, and each stream is closed once it has been
 * passed.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads a list of input streams one after the other as one stream.
 */
public class ConcatenatedInputStream extends InputStream
{
	private List streams;

	private int index;

	/**
	 * @param streams the {@link InputStream}s to read, in order.
	 */
	public ConcatenatedInputStream(List streams)
	{
		this.streams = streams;
	}

	public int read() throws IOException
	{
		while (index < streams.size())
		{
			int ch = ((InputStream)streams.get(index)).read();
			if (ch >= 0)
				return ch;
			((InputStream)streams.get(index++)).close();
		}
		return -1;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		if (length == 0)
			return 0;
		while (index < streams.size())
		{
			// Any count not above zero, including 0, is taken as the end of that stream.
			int count = ((InputStream)streams.get(index)).read(buffer, offset, length);
			if (count > 0)
				return count;
			((InputStream)streams.get(index++)).close();
		}
		return -1;
	}

	public int available() throws IOException
	{
		return index < streams.size() ? ((InputStream)streams.get(index)).available() : 0;
	}

	public void close() throws IOException
	{
		// Leaves index at the list size, so later reads return -1.
		for (; index < streams.size(); index++)
			IoUtils.closeQuietly(streams.get(index));
	}
}
