package com.nortatix.transformer;

import java.io.OutputStream;

/**
 * A stream output without a stream.
 */
public class TransformerNullOutput extends TransformerOutputStream {
	/**
	 * Create a new stream output.
	 * @param MIMEType
	 *            The bytes MIME type.
	 */
	public TransformerNullOutput(String MIMEType) {
		// All stream, writer and Result accessors return null for this output.
		super((OutputStream)null, MIMEType);
	}
}
