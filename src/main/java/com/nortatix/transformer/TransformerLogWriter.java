package com.nortatix.transformer;

import com.nortatix.publishor.WriterLogger;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.io.Writer;

/**
 * A log writing to a writer.
 */
public class TransformerLogWriter extends WriterLogger implements
		TransformerLog {
	/**
	 * Create a new writer log with level 160.
	 * @param writer
	 *            The output writer.
	 */
	public TransformerLogWriter(Writer writer) {
		// Level 160, the same default used by the file and stream logs.
		this((short) 160, writer);
	}

	/**
	 * Create a new writer log.
	 * @param level
	 *            The trace level.
	 * @param writer
	 *            The output writer.
	 */
	public TransformerLogWriter(short level, Writer writer) {
		// The writer is passed through unwrapped.
		super(level, writer);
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
		// Task events go out as trace entries, not as log entries.
		super.trace(event);
	}
}
