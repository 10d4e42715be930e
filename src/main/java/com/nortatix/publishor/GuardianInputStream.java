package com.nortatix.publishor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
* Reads through to the wrapped stream but guards it against being closed:
* close ends reading from this stream only, the wrapped stream stays open
* for its owner; reading after close fails.
*/
public class GuardianInputStream extends FilterInputStream
{
	/**
	 * Once set it is never cleared; the stream cannot be reopened.
	 */
	private boolean closed;

	public GuardianInputStream(InputStream in)
	{
		super(in);
	}

	private void check() throws IOException
	{
		if (closed)
			throw new IOException("GuardianInputStream:read:The input stream is closed");
	}

	public int read() throws IOException
	{
		check();
		return super.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		check();
		// FilterInputStream.read(byte[]) ends up here, so the single-array read is guarded too.
		return super.read(b, off, len);
	}

	public long skip(long n) throws IOException
	{
		check();
		return super.skip(n);
	}

	public int available() throws IOException
	{
		// Returns 0 after close instead of throwing, so loops that poll available end quietly.
		return closed ? 0 : super.available();
	}

	public void close() throws IOException
	{
		// The wrapped stream is left open; its owner must close it.
		closed = true;
	}
}
