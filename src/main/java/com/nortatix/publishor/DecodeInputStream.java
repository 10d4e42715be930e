package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the decoding streams made by filters: holds the encoded input
 * and the decode parameters; subclasses implement {@link #read()}.
 */
public abstract class DecodeInputStream extends InputStream
{
	/** The encoded stream given at creation, may be <code>null</code>. */
	protected InputStream source;

	/** Encoded input read by the decoder (the source stream). */
	protected InputStream input;

	/** Encoded input read as bits, or <code>null</code>. */
	protected BitInputStream bitInput;

	/** Decode parameters, may be <code>null</code>. */
	protected PdfDictionary parms;

	public DecodeInputStream(InputStream source, PdfDictionary parms)
	{
		this.source = source;
		// input starts as the same stream as source. close closes source and bitInput but not
		// input, so a different stream put into input is not closed here.
		this.input = source;
		this.parms = parms;
	}

	public void close() throws IOException
	{
		IoUtils.closeInputStream(bitInput);
		IoUtils.closeInputStream(source);
		// The fields are cleared after closing, so a later close passes only nulls on.
		bitInput = null;
		source = input = null;
		super.close();
	}
}
