package com.nortatix.transformer.event;

import com.nortatix.core.Strings;
import com.nortatix.publishor.ObjectUtil;
import com.nortatix.publishor.TaskThread;
import com.nortatix.transformer.TransformerArguments;

import java.util.Date;

/**
	An event to signal finished transform task.
*/

public class TransformerTaskEndEvent
	extends TransformerTaskEvent
{
	static private final long serialVersionUID = 0;
	private final Throwable M_cause;
	private final Date M_ended;

	/**
		Construct.
		@param taski the owner of this event
		@param task task that has finished
	*/

	public TransformerTaskEndEvent(TransformerArguments taski, TaskThread task) {
		// The end time is taken when the event is built, and a null cause marks a normal end.
		this(taski, task, new Date(), null);
	}

	/**
		Construct.
		@param taski the owner of this event
		@param task task that has finished
		@param ended end date
	*/

	public TransformerTaskEndEvent(TransformerArguments taski, TaskThread task, Date ended) {
		this(taski, task, ended, null);
	}

	/**
		Construct.
		@param taski the owner of this event
		@param task task that failed
		@param cause cause of the failure
	*/

	public TransformerTaskEndEvent(TransformerArguments taski, TaskThread task, Throwable cause) {
		// Passing a cause makes aborted() return true.
		this(taski, task, new Date(), cause);
	}

	/**
		Construct.
		@param taski the owner of this event
		@param task task that has finished
		@param ended end date
		@param cause optional cause of the failure
	*/

	public TransformerTaskEndEvent(Object taski, TaskThread task, Date ended, Throwable cause)
	{
		// The owner is accepted as any Object, but getArguments() casts it, so it must be a
		// TransformerArguments for that call to succeed.
		super(taski, task);
		M_ended = ended;
		M_cause = cause;
	}

	/**
		Compares this object with the specified object.
		@param obj the reference object with which to compare.
		@return true if this object is the same as the obj argument; false otherwise.
	*/

	public boolean equals(Object obj)
	{
		// Equality adds the cause and the end date to the base comparison. Both may be null.
		if (!super.equals(obj)) return false;
		if (!(obj instanceof TransformerTaskEndEvent)) return false;
		TransformerTaskEndEvent other = (TransformerTaskEndEvent) obj;
		return (ObjectUtil.equalObjects(M_cause, other.M_cause) && ObjectUtil.equalObjects(M_ended, other.M_ended));
	}

	/**
		Returns a hash code value for the object.
		@return a hash code value for this object.
	*/

	public int hashCode() {
		// This sums the same fields that equals compares, so equal events give equal hash codes.
		return super.hashCode() + ObjectUtil.hashValue(M_cause) + ObjectUtil.hashValue(M_ended);
	}

	/**
		Returns the string representation of this object.
		@return the string representation of this object.
	*/

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<transformerTaskEndEvent");

		// A task counts as aborted exactly when a cause was given.
		if (aborted()) {
			sb.append(" aborted=\"true\"");
		}

		if (M_ended != null) {
			sb.append(" time=\"");
			// The date is printed with Date.toString, not with the logger date format.
			sb.append(M_ended);
			sb.append("\"");
		}

		sb.append(">");

		if (M_cause != null) {
			sb.append("<cause>");
			sb.append(Strings.toString(M_cause));
			sb.append("</cause>");
		}

		// The base task event markup is nested inside this element.
		sb.append(super.toString());
		sb.append("</transformerTaskEndEvent>");
		return sb.toString();
	}

	/**
		Has the task that caused this event aborted?
		@return true if the task aborted; false otherwise
		@see #getCause()
	*/

	public boolean aborted() {
		return (M_cause != null);
	}

	/**
		Return end date. 
		@return end date
	*/

	public Date ended() {
		return M_ended;
	}

	/**
		Return the cause that resulted the task to abort.
		This method will return null if the task was terminated normally.
		@return cause for the failed task or null if task terminated normally
	*/

	public Throwable getCause() {
		return M_cause;
	}

	/**
		Get related task arguments.
		@return task arguments
	*/

	public TransformerArguments getArguments() {
		return (TransformerArguments) getOwner();
	}
}
