/*
 * An OutputStream that discards whatever is written while open, and fails every write and flush
 * with IOException once closed.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream
{
	/**
	 * Shared open stream.
	 */
	public static final OutputStream DEV_NULL =
		new NullOutputStream(false, false);//no close

	/**
	 * Shared closed stream.
	 */
	public static final OutputStream CLOSED_DEV_NULL =
		new NullOutputStream(true, false);//no close

	/**
	 * closed gates every write and flush; only a closeable stream can change it.
	 */
	private boolean closed, closeable;

	public NullOutputStream (boolean closed, boolean closeable)
	{
		this.closed     = closed;
		this.closeable  = closeable;
	}

	public String toString ( )
	{
		return "/dev/null" + (closed ? " (closed)" : "");
	}

	public void close ( )
	throws IOException
	{
		// A stream that is not closeable ignores close, which keeps DEV_NULL open and
		// CLOSED_DEV_NULL closed for good; a closeable one throws on a second close.
		if(closeable)
		{
			if(closed)
			{
				throw new IOException("NullOutputStream:close:Stream already closed");
			}

			closed = true;
		}
	}

	public void flush ( )
	throws IOException
	{
		if(closed)
		{
			throw new IOException("NullOutputStream:flush:Stream closed");
		}
	}

	public void write (int b)
	throws IOException
	{
		if(closed)
		{
			throw new IOException("NullOutputStream:write:Stream closed");
		}
	}

	public void write (byte b[])
	throws IOException
	{
		if(closed)
		{
			throw new IOException("NullOutputStream:write:Stream closed");
		}
	}

	public void write (byte b[], int off, int len)
	throws IOException
	{
		if(closed)
		{
			throw new IOException("NullOutputStream:write:Stream closed");
		}
	}

	public boolean isClosed ( )
	{
		return closed;
	}

	public boolean isCloseable ( )
	{
		return closeable;
	}
}
