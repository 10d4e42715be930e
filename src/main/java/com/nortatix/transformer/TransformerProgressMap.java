package com.nortatix.transformer;

import com.nortatix.publishor.AbstractLogger;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.LogEntry;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.util.Map;

/**
 * Logger that stores log events in a status map.
 */
public class TransformerProgressMap extends AbstractLogger implements
		TransformerLog {
	public TransformerProgressMap(Map status) {
		// The given map is passed to AbstractLogger as its status argument.
		super(null, null, null, status);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#getLogger(java.lang.String)
	 */
	public Logger getLogger(String name) {
		// The name is ignored; every child is this logger.
		return this;
	}

	/**
	 * Stores the entry as the "event" status.
	 */
	public void log(LogEntry entry) {
		// Each entry overwrites the last, so only the latest one is kept.
		setStatus("event", entry);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#log(com.nortatix.transformer.event.TransformerLogEvent)
	 */
	public void log(TransformerLogEvent event) {
		log((LogEntry) event);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerLog#notify(com.nortatix.transformer.event.TransformerTaskEvent)
	 */
	public void notify(TransformerTaskEvent event) {
		// Task events are traced rather than stored under "event".
		super.trace(event);
	}
}
