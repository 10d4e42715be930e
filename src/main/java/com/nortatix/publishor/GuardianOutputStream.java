/*
 * Wraps a stream so that the header goes out once before the first write and the trailer once on
 * close. close does not close the wrapped stream. Any write after close throws IOException.
 */
package com.nortatix.publishor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
* Writes a header before the first data and a trailer on close;
* writing after the trailer fails.
*/
public class GuardianOutputStream extends FilterOutputStream
{
	private boolean closed;
	private boolean started;
	private byte[] header;
	private byte[] trailer;

	public GuardianOutputStream(OutputStream out)
	{
		super(out);
	}

	public GuardianOutputStream(OutputStream out, byte[] header, byte[] trailer)
	{
		this(out);
		this.header = header;
		this.trailer = trailer;
	}

	public void writeTrailer() throws IOException
	{
		synchronized (this)
		{
			if (started)
			{
				if (!closed)
				try
				{
					if (trailer!=null)
					{
						super.write(trailer);
						super.flush();
					}
				}
				finally
				{
					// Set in finally, so a failing trailer write still marks the stream closed and
					// is never retried.
					closed = true;
				}
			}
			else
			{
				// Closing before any write emits neither header nor trailer, and later writes
				// fail.
				started = true;
				closed = true;
			}
		}
	}

	public void writeHeader() throws IOException
	{
		synchronized (this)
		{
			if (!started)
			{
				// Set before the header is written, because FilterOutputStream sends that write
				// back through the overridden write methods, which call writeHeader again.
				started = true;
				if (header!=null) super.write(header);
			}
			else if (closed)
			{
				throw new IOException("GuardianOutputStream:write:The output stream is closed");
			}
		}
	}

	public void close() throws IOException
	{
		writeTrailer();
	}

	public void write(byte[] b) throws IOException
	{
		writeHeader();
		super.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		writeHeader();
		super.write(b, off, len);
	}

	public void write(int b) throws IOException
	{
		writeHeader();
		super.write(b);
	}
}
