package com.nortatix.transformer.event;

import com.nortatix.publishor.ThreadBoundKey;
import com.nortatix.publishor.TaskThread;

import java.io.Serializable;

/**
	An event that is thread-bound.
*/

public class TransformerTaskEvent
	extends ThreadBoundKey
	implements Serializable, TransformerEvent
{
	static private final long serialVersionUID = 0;
	private final TaskThread M_task;

	/**
		Construct.
		@param owner the objekt that will receive this event
		@param task the task thread that this event takes place
	*/

	public TransformerTaskEvent(Object owner, TaskThread task)
	{
		// The key is built from the owner and the task's own owner. It is null when there is no
		// task, as with page end events.
		super(owner, (task != null) ? task.getOwner() : null);
		M_task = task;
	}

	/**
		Returns the severity of this event. The default severity of
		a transformer task event is [b]80[/b].
		@return the severity of this event
	*/

	public short getSeverity() {
		// The value is fixed at 80 for every task event subclass shown here, since none overrides
		// it.
		return 80;
	}

	/**
		Compares this object with the specified object.
		@param obj the reference object with which to compare.
		@return true if this object is the same as the obj argument; false otherwise.
	*/

	public boolean equals(Object obj)
	{
		// Equality comes from ThreadBoundKey, so M_task is not compared on its own.
		if (!(obj instanceof TransformerTaskEvent)) return false;
		return super.equals(obj);
	}

	/**
		Returns a hash code value for the object.
		@return a hash code value for this object.
	*/

	public int hashCode() {
		return super.hashCode();
	}

	/**
		Returns the string representation of this object.
		@return the string representation of this object.
	*/

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<transformerTaskEvent>");
		sb.append(super.toString());
		sb.append("</transformerTaskEvent>");
		return sb.toString();
	}

	/**
		Get the task thread which this event pertains.
		@return the task thread
	*/

	public TaskThread getTask() {
		return M_task;
	}
}
