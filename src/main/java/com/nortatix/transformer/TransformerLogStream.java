package com.nortatix.transformer;

import com.nortatix.publishor.WriterLogger;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * A log writing to an output stream.
 */
public class TransformerLogStream extends WriterLogger implements
		TransformerLog {
	/**
	 * Create a new stream log with level 32767 and no stream.
	 */
	public TransformerLogStream() {
		// With no stream the writer is null. TransformerNullLog builds the same log.
		this((short) 32767, null);
	}

	/**
	 * Create a new stream log with level 160.
	 * @param stream
	 *            The output stream.
	 */
	public TransformerLogStream(OutputStream stream) {
		this((short) 160, stream);
	}

	/**
	 * Create a new stream log.
	 * @param level
	 *            The trace level.
	 * @param stream
	 *            The output stream.
	 */
	public TransformerLogStream(short level, OutputStream stream) {
		// OutputStreamWriter uses the platform default charset, not DEFAULT_ENCODING_NAME.
		super(level, stream != null ? new OutputStreamWriter(stream) : null);
	}

	/**
	 * @see com.nortatix.publishor.WriterLogger#getStatus(java.lang.String)
	 */
	public Object getStatus(String name) {
		return super.getStatus(name);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#log(com.nortatix.transformer.event.TransformerLogEvent)
	 */
	public void log(TransformerLogEvent event) {
		super.log(event);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerLog#notify(com.nortatix.transformer.event.TransformerTaskEvent)
	 */
	public void notify(TransformerTaskEvent event) {
		// Task events go out as trace entries.
		super.trace(event);
	}

	/**
	 * @see com.nortatix.publishor.WriterLogger#setStatus(java.lang.String, java.lang.Object)
	 */
	public void setStatus(String name, Object value) {
		super.setStatus(name, value);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#getLogger(java.lang.String)
	 */
	public Logger getLogger(String name) {
		// The name is ignored, so every child is this same log with the same level and stream.
		return this;
	}

	/**
	 * Leaves the underlying stream open.
	 */
	public void close() {
	}
}
