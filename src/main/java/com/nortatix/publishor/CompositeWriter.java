/*
 * Fans each output call out to an array of writers, calling them in array order so that writer 0
 * sees every event first. The array is the only state, and it is shared with the caller: it is not
 * copied on construction or by getWriters. Queries split two ways: readTagged asks every writer
 * and keeps the first non-null answer, while getTag and getHeader ask only writer 0. If one writer
 * throws, the call stops there, so the writers before it have the event and the writers after it
 * do not.
 */
package com.nortatix.publishor;

import java.util.Date;
import java.util.List;

/**
 * Hands every call to several writers in turn, so that one reading of a
 * document feeds several outputs. Results of {@link #readTagged} are
 * those of the first writer giving one; the state and tag are those of
 * the first writer.
 */
public class CompositeWriter implements TaggedValueWriter
{
	/**
	 * Never null after construction. It may be empty, and then every write does nothing and every
	 * query returns 0 or null.
	 */
	private TaggedValueWriter[] writers;

	public CompositeWriter(TaggedValueWriter[] writers)
	{
		// A null array becomes an empty one, so the loops below need no null check. A given array
		// is stored as it is, so later changes to its elements change where calls go.
		this.writers = writers != null ? writers : new TaggedValueWriter[0];
	}

	public TaggedValueWriter[] getWriters()
	{
		// Returns the live array, not a copy.
		return writers;
	}

	public void writeList(byte tag, List value) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeList(tag, value);
	}

	public void writeSequence(byte tag, List values) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeSequence(tag, values);
	}

	public void writeSet(byte tag, List values) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeSet(tag, values);
	}

	public Object readTagged(byte tag, PdfDictionary keywords) throws PdfException
	{
		Object result = null;
		// Every writer is called, even after an answer is found. With answers null, A and B from
		// writers 0 to 2, the result is A and B is dropped.
		for (int i = 0; i < writers.length; i++)
		{
			Object value = writers[i].readTagged(tag, keywords);
			if (result == null)
				result = value;
		}
		return result;
	}

	/**
	 * Returns the tag of the first writer, or 0 if there is none.
	 */
	public byte getTag()
	{
		return writers.length > 0 ? writers[0].getTag() : 0;
	}

	public PdfGraphicsState getHeader()
	{
		// With no writers this gives null, so callers must handle a missing header.
		return writers.length > 0 ? writers[0].getHeader() : null;
	}

	public void writeRecord(WritableImage tagged) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeRecord(tagged);
	}

	public void writeTag(byte tag) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeTag(tag);
	}

	public void writeArray(byte tag, List values) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeArray(tag, values);
	}

	public void writeDate(String tag, Date value)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeDate(tag, value);
	}

	public void writeNamedString(String name, String value)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeNamedString(name, value);
	}

	public void writeBoolean(byte tag, boolean value)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeBoolean(tag, value);
	}

	public void writeNumber(byte tag, Number value)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeNumber(tag, value);
	}

	public void writeObject(byte tag, PdfArray value) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeObject(tag, value);
	}

	public void writeTagged(byte tag, PdfDictionary keywords) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeTagged(tag, keywords);
	}

	public void writeRaw(byte tag, PdfFunction stream)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeRaw(tag, stream);
	}

	public void writeText(byte tag, String chars)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeText(tag, chars);
	}

	public void writeMap(byte tag, List tuples) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeMap(tag, tuples);
	}

	public void writeValue(byte tag, PdfDictionary tagged) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeValue(tag, tagged);
	}

	public void writeVector(byte tag, List values) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeVector(tag, values);
	}

	public void writeAll(List values) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeAll(values);
	}

	public void writeElement(PdfString value) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeElement(value);
	}

	public void writeBlock(byte tag, List tuples) throws PdfException
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writeBlock(tag, tuples);
	}

	public void writePoint(float x, float y)
	{
		for (int i = 0; i < writers.length; i++)
			writers[i].writePoint(x, y);
	}

	public String toString()
	{
		// Reports only the count of writers, not their own descriptions.
		return "<compositeWriter size='" + writers.length + "'/>";
	}
}
