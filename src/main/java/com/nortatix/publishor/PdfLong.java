/*
 * Holds an immutable PDF integer as a long and gives it out as each Java number type; it equals
 * only another PdfLong of the same value.
 */
package com.nortatix.publishor;

/**
 * PDF integer number.
 */
public class PdfLong extends PdfNumber
{
	private static final long serialVersionUID = 0L;

	private final long value;

	public PdfLong(long value)
	{
		this.value = value;
	}

	/**
	 * Returns the value of this number.
	 */
	public long getValue()
	{
		return value;
	}

	public int intValue()
	{
		// Keeps only the low 32 bits, so 4294967297 (2^32 + 1) becomes 1.
		return (int)value;
	}

	public long longValue()
	{
		return value;
	}

	public float floatValue()
	{
		// Values above 2^24 in magnitude may lose precision as a float.
		return value;
	}

	public double doubleValue()
	{
		return value;
	}

	public boolean equals(Object object)
	{
		return object instanceof PdfLong && ((PdfLong)object).value == value;
	}

	public int hashCode()
	{
		return (int)(value ^ (value >>> 32));
	}

	public String toString()
	{
		return Long.toString(value);
	}
}
