package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the decoding streams that decode one byte at a time through
 * {@link #readDecoded()}.
 */
public abstract class ByteDecodeInputStream extends InputStream
{
	/** Encoded input. */
	protected InputStream source;

	/** Decode parameters, may be <code>null</code>. */
	protected PdfDictionary parms;

	public ByteDecodeInputStream(InputStream source, PdfDictionary parms)
	{
		this.source = source;
		this.parms = parms;
	}

	/**
	 * Returns the next decoded byte, or -1 at the end of the data.
	 */
	public abstract int readDecoded() throws IOException;

	/**
	 * Every single-byte read goes through readDecoded, so subclasses implement only that.
	 */
	public int read() throws IOException
	{
		return readDecoded();
	}

	public void close() throws IOException
	{
		IoUtils.closeInputStream(source);
		// The reference is dropped once the encoded input is closed.
		source = null;
		super.close();
	}
}
