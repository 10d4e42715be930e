package com.nortatix.transformer.event;

import com.nortatix.publishor.TaskThread;
import com.nortatix.publishor.ObjectUtil;

/**
	An event that is fired when a task progress is made.
*/

public class TransformerTaskProgressEvent
	extends TransformerTaskEvent
{
	static private final long serialVersionUID = 0;
	/**
	 * Any of the progress values may be null; toString leaves out null ones.
	 */
	private final Number M_current;
	private final Number M_start;
	private final Number M_end;
	private final String M_units;

	/**
		Constructs.
		@param owner object this event is fired
		@param task task thread of the source this event
		@param start start value
		@param current current value
		@param end end value
		@param units optional units
	*/

	public TransformerTaskProgressEvent(Object owner, TaskThread task, Number start, Number current, Number end, String units)
	{
		super(owner, task);
		M_start = start;
		M_current = current;
		M_end = end;
		M_units = units;
	}

	/**
		Compares this object with the specified object.
		@param obj the reference object with which to compare.
		@return true if this object is the same as the obj argument; false otherwise.
	*/

	public boolean equals(Object obj)
	{
		if (!super.equals(obj)) return false;
		if (!(obj instanceof TransformerTaskProgressEvent)) return false;
		TransformerTaskProgressEvent other = (TransformerTaskProgressEvent) obj;
		// M_units is not compared, and it is also left out of hashCode, so events that differ only
		// in units are equal.
		return (ObjectUtil.equalObjects(M_start, other.M_start) && ObjectUtil.equalObjects(M_current, other.M_current) && ObjectUtil.equalObjects(M_end, other.M_end));
	}

	/**
		Returns a hash code value for the object.
		@return a hash code value for this object.
	*/

	public int hashCode() {
		// The (Object) casts make each call use hashValue's Object-typed form.
		return super.hashCode() + ObjectUtil.hashValue((Object) M_start) + ObjectUtil.hashValue((Object) M_current) + ObjectUtil.hashValue((Object) M_end);
	}

	/**
		Returns the string representation of this object.
		@return the string representation of this object.
	*/

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<transformerTaskProgressEvent");

		// Only non-null values become attributes. For example, start=0 and end=10 with no current
		// value give start="0" end="10".
		if (M_start != null) {
			sb.append(" start=\"");
			sb.append(M_start);
			sb.append("\"");
		}

		if (M_current != null) {
			sb.append(" current=\"");
			sb.append(M_current);
			sb.append("\"");
		}

		if (M_end != null) {
			sb.append(" end=\"");
			sb.append(M_end);
			sb.append("\"");
		}

		if (M_units != null) {
			sb.append(" units=\"");
			sb.append(M_units);
			sb.append("\"");
		}

		sb.append(">");
		sb.append(super.toString());
		sb.append("</transformerTaskProgressEvent>");
		return sb.toString();
	}
}
