package com.nortatix.transformer;

/**
 * A stream log without a stream.
 */
public class TransformerNullLog extends TransformerLogStream {
	/**
	 * Create a new log with level 32767 and no stream.
	 */
	public TransformerNullLog() {
		// No stream means no writer, so nothing is written.
		super((short) 32767, null);
	}
}
