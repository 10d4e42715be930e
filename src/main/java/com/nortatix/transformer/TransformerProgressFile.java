/*
 * Keeps progress status and mirrors it into a small XML file: setStatus stores the value through
 * AbstractLogger and, for the keys progress, progressStart and progressEnd, rewrites the whole
 * file from the three current values. Log entries and task notifications are dropped, and
 * getLogger returns this instance, so all named loggers share one file.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.AbstractLogger;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.LogEntry;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;

/**
 * Logger that writes the progress status to a file.
 */
public class TransformerProgressFile extends AbstractLogger implements TransformerLog, Serializable {
	private static final long serialVersionUID = 0L;

	public File M_file;

	public TransformerProgressFile(File file) {
		super(null, null, null, null);
		this.M_file = file;
	}

	public File getFile() {
		return M_file;
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#getLogger(java.lang.String)
	 */
	public Logger getLogger(String name) {
		return this;
	}

	/**
	 * Log entries are ignored.
	 */
	public void log(LogEntry event) {
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#log(com.nortatix.transformer.event.TransformerLogEvent)
	 */
	public void log(TransformerLogEvent event) {
		// Sent to the LogEntry overload, which ignores it.
		log((LogEntry) event);
	}
	
	/**
	 * @see com.nortatix.transformer.TransformerLog#notify(com.nortatix.transformer.event.TransformerTaskEvent)
	 */
	public void notify(TransformerTaskEvent event) {
	}

	/**
	 * Sets the status and, for the progress keys, rewrites the progress file.
	 * @see com.nortatix.publishor.AbstractLogger#setStatus(java.lang.String,
	 *      java.lang.Object)
	 */
	public void setStatus(String name, Object value) {
		// Stored first so the reads below see the new value.
		super.setStatus(name, value);
		// The null test comes before equals to avoid a NullPointerException; other keys only
		// update the status.
		if ((name == null) || !(name.equals("progress")
				|| name.equals("progressStart") || name.equals("progressEnd"))) {
			return;
		}

		Object progress = getStatus("progress");
		Object progressStart = getStatus("progressStart");
		Object progressEnd = getStatus("progressEnd");
		try {
			// FileWriter truncates the file, so each update replaces it; for example start 0, end
			// 100 and progress 42 give <progress start="0" end="100">42</progress>, and unset
			// values leave out their attribute or text. A null file or write failure is caught
			// below and ignored.
			FileWriter writer = new FileWriter(M_file);
			try {
				writer.write("<progress");
				if (progressStart != null) {
					writer.write(" start=\"");
					writer.write(progressStart.toString());
					writer.write("\"");
				}
				if (progressEnd != null) {
					writer.write(" end=\"");
					writer.write(progressEnd.toString());
					writer.write("\"");
				}
				writer.write(">");
				if (progress != null) {
					writer.write(progress.toString());
				}
				writer.write("</progress>");
			} finally {
				writer.close();
			}
		} catch (Throwable t) {
		}
	}
}
