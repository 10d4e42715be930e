/*
 * Declares calls that emit typed values (lists, sets, sequences, maps, dictionaries, numbers,
 * text, dates and points), plus readTagged, getTag and getHeader. Sixteen of its 24 methods take a
 * byte tag alongside the value. It extends PdfConstants, so implementers can use those constants
 * without qualification.
 */
package com.nortatix.publishor;

import java.util.Date;
import java.util.List;

/**
 * Acceptor of typed values, most of them keyed
 * by byte tags.
 */

public interface TaggedValueWriter extends PdfConstants
{
	void writeList(byte tag, List value) throws PdfException;
	void writeSequence(byte tag, List values) throws PdfException;
	void writeSet(byte tag, List values) throws PdfException;
	Object readTagged(byte tag, PdfDictionary keywords)
		throws PdfException;
	byte getTag();
	PdfGraphicsState getHeader();
	void writeRecord(WritableImage tagged)
		throws PdfException;
	void writeTag(byte tag) throws PdfException;
	void writeArray(byte tag, List values) throws PdfException;
	/**
	 * This call is keyed by a String, not a byte. Like the other calls without a throws clause, it
	 * cannot let PdfException escape from an implementation.
	 */
	void writeDate(String tag, Date value);
	void writeNamedString(String name, String value);
	void writeBoolean(byte tag, boolean value);
	void writeNumber(byte tag, Number value);
	void writeObject(byte tag, PdfArray value) throws PdfException;
	void writeTagged(byte tag, PdfDictionary keywords) throws PdfException;
	void writeRaw(byte tag, PdfFunction stream);
	void writeText(byte tag, String chars);
	void writeMap(byte tag, List tuples) throws PdfException;
	void writeValue(byte tag, PdfDictionary tagged) throws PdfException;
	void writeVector(byte tag, List values) throws PdfException;
	void writeAll(List values) throws PdfException;
	void writeElement(PdfString value) throws PdfException;
	void writeBlock(byte tag, List tuples) throws PdfException;
	void writePoint(float x, float y);
}
