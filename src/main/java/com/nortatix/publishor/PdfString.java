package com.nortatix.publishor;

/**
 * PDF string object: a run of bytes, read from a literal
 * <code>(...)</code> or a hexadecimal <code>&lt;...&gt;</code> string.
 */
public class PdfString implements RtfContentHandler
{
	/** Buffer holding the bytes of the string. */
	protected byte[] bytes;

	/** Index of the first byte of the string in {@link #bytes}. */
	protected int offset;

	/** Number of bytes in the string. */
	protected int length;

	/**
	 * Creates a string over a part of the given buffer (not copied).
	 */
	public PdfString(byte[] bytes, int offset, int length)
	{
		// The buffer is shared, so later writes to the array change this string, and an offset or
		// length outside the array only fails on use.
		this.bytes = bytes;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Creates a string over all of the given bytes.
	 */
	public PdfString(byte[] bytes)
	{
		this(bytes, 0, bytes.length);
	}

	/**
	 * Returns the buffer holding the bytes; they start at
	 * {@link #getOffset()}.
	 */
	public byte[] getBytes()
	{
		return bytes;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getLength()
	{
		return length;
	}

	public boolean equals(Object object)
	{
		if (!(object instanceof PdfString))
			return false;
		PdfString string = (PdfString)object;
		if (string.length != length)
			return false;
		// Only the byte runs are compared; two strings over different buffers or offsets are equal
		// when their bytes match.
		for (int i = 0; i < length; i++)
			if (bytes[offset + i] != string.bytes[string.offset + i])
				return false;
		return true;
	}

	public int hashCode()
	{
		// Seeded with the length and built from the signed bytes, so equal byte runs always give
		// equal hashes.
		int hash = length;
		for (int i = 0; i < length; i++)
			hash = hash * 31 + bytes[offset + i];
		return hash;
	}

	/**
	 * Returns the string as a PDF literal string, with parentheses,
	 * backslashes and control characters escaped.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(length + 2);
		buffer.append(STRING_START);
		for (int i = 0; i < length; i++)
		{
			int ch = bytes[offset + i] & 0xFF;
			switch (ch)
			{
			case '(':
			case ')':
			case '\\':
				buffer.append('\\').append((char)ch);
				break;
			case '\n':
				buffer.append("\\n");
				break;
			case '\r':
				buffer.append("\\r");
				break;
			case '\t':
				buffer.append("\\t");
				break;
			default:
				// Other control bytes and DEL become three octal digits, e.g. 27 gives \033 (27>>6
				// = 0, (27>>3)&7 = 3, 27&7 = 3).
				if (ch < 32 || ch == 127)
				{
					buffer.append('\\');
					buffer.append((char)('0' + (ch >> 6)));
					buffer.append((char)('0' + ((ch >> 3) & 7)));
					buffer.append((char)('0' + (ch & 7)));
				}
				else
					buffer.append((char)ch);
			}
		}
		buffer.append(STRING_END);
		return buffer.toString();
	}
}
