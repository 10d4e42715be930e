package com.nortatix.publishor;

/**
 * PostScript/PDF real number. Keeps the text it was read from so that it
 * can be written back unchanged.
 */
public class PostScriptReal extends PdfNumber
{
	/**
	 * The fixed serial version lets serialized instances keep matching as long as the field layout
	 * stays the same.
	 */
	private static final long serialVersionUID = 0L;

	private final double value;

	private final String text;

	/**
	 * @param value the number.
	 * @param text the number as written, or <code>null</code>.
	 */
	public PostScriptReal(double value, String text)
	{
		this.value = value;
		this.text = text;
	}

	public PostScriptReal(double value)
	{
		this(value, null);
	}

	public int intValue()
	{
		return (int)value;
	}

	public long longValue()
	{
		return (long)value;
	}

	public float floatValue()
	{
		return (float)value;
	}

	public double doubleValue()
	{
		return value;
	}

	public boolean equals(Object object)
	{
		// The text is not compared, so "1.0" and "1" read as equal numbers.
		return object instanceof PostScriptReal && ((PostScriptReal)object).value == value;
	}

	public int hashCode()
	{
		long bits = Double.doubleToLongBits(value);
		return (int)(bits ^ (bits >>> 32));
	}

	public String toString()
	{
		// The read text wins, so a number written as "1.50" comes back as "1.50" and not "1.5".
		return text != null ? text : Double.toString(value);
	}
}
