/*
 * Every write method first calls writeHeader. It checks the started and closed flags under the
 * writer's lock, writes the header at most once, and rejects data after the trailer phase. close
 * delegates to writeTrailer.
 */
package com.nortatix.publishor;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
* Writes a header before the first data and a trailer on close;
* writing after the trailer fails. Closing flushes but leaves the
* wrapped writer open.
*
* @see GuardianOutputStream
*/
public class ResponseWriter extends FilterWriter
{
	private boolean closed;
	private boolean started;
	private String header;
	private String trailer;

	public ResponseWriter(Writer out)
	{
		super(out);
	}

	public ResponseWriter(Writer out, String header, String trailer)
	{
		this(out);
		this.header = header;
		this.trailer = trailer;
	}

	public void writeTrailer() throws IOException
	{
		synchronized (lock)
		{
			if (started)
			{
				if (!closed)
				try
				{
					if (trailer!=null) super.write(trailer, 0, trailer.length());
					super.flush();
				}
				finally
				{
					// This is set in finally so that a failed trailer write or flush still ends
					// the writer, and a second close then does nothing.
					closed = true;
				}
			}
			else
			{
				// Closing before any write marks the writer both started and closed, so neither
				// header nor trailer is written and any later write throws.
				started = true;
				closed = true;
			}
		}
	}

	public void writeHeader() throws IOException
	{
		synchronized (lock)
		{
			if (!started)
			{
				started = true;
				if (header!=null) super.write(header, 0, header.length());
			}
			else if (closed)
			{
				throw new IOException("ResponseWriter:write:The writer is closed");
			}
		}
	}

	public void close() throws IOException
	{
		writeTrailer();
	}

	public void write(int c) throws IOException
	{
		writeHeader();
		super.write(c);
	}

	public void write(char[] cbuf, int off, int len) throws IOException
	{
		writeHeader();
		super.write(cbuf, off, len);
	}

	public void write(String str, int off, int len) throws IOException
	{
		writeHeader();
		super.write(str, off, len);
	}
}
