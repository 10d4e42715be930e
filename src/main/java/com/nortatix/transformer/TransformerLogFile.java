/*
 * Logs transformer events to a file by passing each call through to FileLogger: log events go to
 * log, task notifications go to trace, and status reads and writes go to the inherited status
 * store. getLogger builds a child through the five-argument constructor, handing over this log as
 * parent together with its level, status object and writer, so a child works on its parent's
 * status object and output.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.ResponseWriter;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.FileLogger;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class TransformerLogFile extends FileLogger implements TransformerLog {
	public static final String DEFAULT_SUFFIX = "log";

	private static final long serialVersionUID = 0L;

	/**
	 * Uses the fixed level 160; any IOException comes from the FileLogger constructor.
	 */
	public TransformerLogFile(File file) throws IOException {
		super((short) 160, file);
	}

	public TransformerLogFile(short level, File file) throws IOException {
		super(level, file);
	}

	/**
	 * Child constructor used by getLogger; log must also be a Logger, otherwise the cast throws
	 * ClassCastException.
	 */
	public TransformerLogFile(TransformerLog log, String prefix, Short level,
			Map status, Writer writer) {
		super((Logger) log, prefix, level, status, writer);
	}

	/**
	 * 
	 * @see com.nortatix.publishor.FileLogger#getFile()
	 */
	public File getFile() {
		return super.getFile();
	}

	/**
	 * 
	 * @see com.nortatix.publishor.FileLogger#getStatus(java.lang.String)
	 */
	public Object getStatus(String name) {
		return super.getStatus(name);
	}

	/**
	 * 
	 * @see com.nortatix.transformer.TransformerLog#log(com.nortatix.transformer.event.TransformerLogEvent)
	 */
	public void log(TransformerLogEvent event) {
		super.log(event);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerLog#notify(com.nortatix.transformer.event.TransformerTaskEvent)
	 */
	public void notify(TransformerTaskEvent event) {
		// Task events are traced rather than logged.
		super.trace(event);
	}

	/**
	 * 
	 * @see com.nortatix.publishor.FileLogger#setStatus(java.lang.String,java.lang.Object)
	 */
	public void setStatus(String name, Object value) {
		super.setStatus(name, value);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#getLogger(java.lang.String)
	 */
	public Logger getLogger(String name) {
		// Wraps the inherited writer in a fresh ResponseWriter for the child, or passes null when
		// this log has no writer.
		ResponseWriter logWriter = (writer != null) ? new ResponseWriter(writer)
				: null;
		return new TransformerLogFile((TransformerLog) this, name, level, status, logWriter);
	}
}
