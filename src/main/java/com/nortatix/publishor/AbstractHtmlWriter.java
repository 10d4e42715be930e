package com.nortatix.publishor;

import java.util.Date;
import java.util.List;

/**
 * Base of the writers that turn a PDF document into HTML: every call is
 * passed on to the renderer it wraps (which draws the pages and keeps the
 * graphics state), and the document information is handed to
 * {@link #writeMeta} and {@link #writeMetaDate}, where subclasses write it
 * as meta data.
 */
public abstract class AbstractHtmlWriter implements TaggedValueWriter
{
	/** Renderer of the pages. */
	public TaggedValueWriter renderer;

	public AbstractHtmlWriter(TaggedValueWriter renderer)
	{
		// Every call dereferences the renderer, so it must not be null.
		this.renderer = renderer;
	}

	/**
	 * Writes a piece of document information.
	 */
	public abstract void writeMeta(String metaName, String metaText);

	/**
	 * Writes a date of the document information.
	 */
	public abstract void writeMetaDate(String metaName, Date metaDate);

	public void writeDate(String tag, Date value)
	{
		// The date goes to the meta writer first and is still passed on to the renderer.
		writeMetaDate(tag, value);
		renderer.writeDate(tag, value);
	}

	public void writeNamedString(String name, String value)
	{
		// Document strings likewise reach the renderer after the meta writer sees them.
		writeMeta(name, value);
		renderer.writeNamedString(name, value);
	}

	/**
	 * Only writeDate and writeNamedString feed the meta writers; every other call passes through
	 * unchanged.
	 */
	public void writeList(byte tag, List value) throws PdfException
	{
		renderer.writeList(tag, value);
	}

	public void writeSequence(byte tag, List values) throws PdfException
	{
		renderer.writeSequence(tag, values);
	}

	public void writeSet(byte tag, List values) throws PdfException
	{
		renderer.writeSet(tag, values);
	}

	public Object readTagged(byte tag, PdfDictionary keywords) throws PdfException
	{
		return renderer.readTagged(tag, keywords);
	}

	public byte getTag()
	{
		return renderer.getTag();
	}

	public PdfGraphicsState getHeader()
	{
		return renderer.getHeader();
	}

	public void writeRecord(WritableImage tagged) throws PdfException
	{
		renderer.writeRecord(tagged);
	}

	public void writeTag(byte tag) throws PdfException
	{
		renderer.writeTag(tag);
	}

	public void writeArray(byte tag, List values) throws PdfException
	{
		renderer.writeArray(tag, values);
	}

	public void writeBoolean(byte tag, boolean value)
	{
		renderer.writeBoolean(tag, value);
	}

	public void writeNumber(byte tag, Number value)
	{
		renderer.writeNumber(tag, value);
	}

	public void writeObject(byte tag, PdfArray value) throws PdfException
	{
		renderer.writeObject(tag, value);
	}

	public void writeTagged(byte tag, PdfDictionary keywords) throws PdfException
	{
		renderer.writeTagged(tag, keywords);
	}

	public void writeRaw(byte tag, PdfFunction stream)
	{
		renderer.writeRaw(tag, stream);
	}

	public void writeText(byte tag, String chars)
	{
		renderer.writeText(tag, chars);
	}

	public void writeMap(byte tag, List tuples) throws PdfException
	{
		renderer.writeMap(tag, tuples);
	}

	public void writeValue(byte tag, PdfDictionary tagged) throws PdfException
	{
		renderer.writeValue(tag, tagged);
	}

	public void writeVector(byte tag, List values) throws PdfException
	{
		renderer.writeVector(tag, values);
	}

	public void writeAll(List values) throws PdfException
	{
		renderer.writeAll(values);
	}

	public void writeElement(PdfString value) throws PdfException
	{
		renderer.writeElement(value);
	}

	public void writeBlock(byte tag, List tuples) throws PdfException
	{
		renderer.writeBlock(tag, tuples);
	}

	public void writePoint(float x, float y)
	{
		renderer.writePoint(x, y);
	}

	public String toString()
	{
		// The renderer's own state is nested inside the dump.
		return "<htmlWriter>" + renderer + "</htmlWriter>";
	}
}
