package com.nortatix.transformer;

import java.io.OutputStream;

/**
 * A stream output without a stream.
 */
public class TransformerOutputVoid extends TransformerOutputStream {
	public TransformerOutputVoid(String MIMEType) {
		super((OutputStream)null, MIMEType);
	}
}
