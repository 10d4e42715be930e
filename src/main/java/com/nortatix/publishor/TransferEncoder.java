package com.nortatix.publishor;

import java.io.FilterOutputStream;
import java.io.OutputStream;

/**
 * Base class of the output streams that apply a content transfer encoding
 * (e.g. base64) to the bytes written through them.
 */
public abstract class TransferEncoder extends FilterOutputStream {

	/** The name of the transfer encoding, e.g. "base64". */
	private String encodingName;

	/**
	 * Creates an encoder whose target stream is set later in {@link #out}.
	 * @param encodingName the name of the transfer encoding.
	 */
	public TransferEncoder(String encodingName) {
		// The target stays null until out is assigned; nothing can be written before then.
		this(encodingName, null);
	}

	/**
	 * @param encodingName the name of the transfer encoding.
	 * @param out the stream receiving the encoded bytes.
	 */
	public TransferEncoder(String encodingName, OutputStream out) {
		super(out);
		this.encodingName = encodingName;
	}

	/** @return the name of the transfer encoding. */
	public String getEncodingName() {
		return encodingName;
	}
}
