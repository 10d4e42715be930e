package com.nortatix.transformer.event;

import com.nortatix.publishor.AbstractLogger;
import com.nortatix.publishor.LogEntry;

import java.io.Serializable;

/**
	A transformer log entry.
*/

public class TransformerLogEvent
	extends LogEntry
	implements Serializable, TransformerEvent
{
	/**
	 * Fixed at zero so serialized forms match across builds of this class.
	 */
	static private final long serialVersionUID = 0;

	/**
		Constructs a new instance.
		@param severity severity of the event
		@param msg message object
	*/

	public TransformerLogEvent(short severity, Object msg)
	{
		// A message without a throwable stores null for it.
		this(severity, msg, null);
	}

	/**
		Constructs a new instance.
		@param severity severity of the event
		@param msg message object
		@param throwable optional throwable
	*/

	public TransformerLogEvent(short severity, Object msg, Throwable throwable)
	{
		super(severity, msg, throwable);
	}

	/**
		Returns the severity of this event.
		@return the severity of this event
	*/

	public short getSeverity() {
		return super.getSeverity();
	}

	/**
		Compares this object with the specified object.
		@param obj the reference object which will be compared
		@return true if this object is equal to the obj argument; false otherwise.
	*/

	public boolean equals(Object obj)
	{
		// Only other TransformerLogEvent instances can be equal; the rest of the comparison is
		// left to LogEntry.
		if (!(obj instanceof TransformerLogEvent)) return false;
		return super.equals(obj);
	}

	/**
		Returns a string representation of this object.
		@return a string representation of this object.
	*/

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<transformerLogEvent time=\"");
		// The time uses the shared AbstractLogger date format, so it matches the logger's other
		// output.
		sb.append(AbstractLogger.dateFormat.format(getTimestamp()));
		sb.append("\" level=\"");
		sb.append(severityName(getSeverity()));
		sb.append("\">");

		Object msg = getMessage();

		// The message and throwable elements are written only when present.
		if (msg != null) {
			sb.append("<message>");
			sb.append(msg);
			sb.append("</message>");
		}

		Throwable throwable = getThrowable();

		if (throwable != null) {
			sb.append("<throwable>");
			sb.append(throwable);
			sb.append("</throwable>");
		}

		sb.append("</transformerLogEvent>");
		return sb.toString();
	}
}
