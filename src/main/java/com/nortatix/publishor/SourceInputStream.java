/*
 * Adapts a RandomAccessSource to the InputStream API by passing reads, skips, availability and
 * close straight to the source. Mark saves the source's file pointer and reset seeks back to it,
 * so the read limit is ignored.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a {@link RandomAccessSource} as an input stream.
 */
public class SourceInputStream extends InputStream
{
	private RandomAccessSource source;

	/**
	 * Pointer saved by mark, or -1 if it could not be read; it starts at 0, so reset before any
	 * mark seeks to the start.
	 */
	private long mark;

	public SourceInputStream(RandomAccessSource source)
	{
		this.source = source;
	}

	public int read() throws IOException
	{
		return source.read();
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		return source.read(buffer, offset, length);
	}

	public long skip(long count) throws IOException
	{
		return source.skip(count);
	}

	public int available() throws IOException
	{
		return source.available();
	}

	public boolean markSupported()
	{
		return true;
	}

	public synchronized void mark(int limit)
	{
		try
		{
			mark = source.getFilePointer();
		}
		catch (IOException e)
		{
			// -1 makes a later reset throw instead of seeking to a stale position.
			mark = -1;
		}
	}

	public synchronized void reset() throws IOException
	{
		if (mark < 0)
			throw new IOException("SourceInputStream:reset:No mark");
		source.seek(mark);
	}

	public void close() throws IOException
	{
		source.close();
	}
}
