package com.nortatix.publishor;

/** A SaxEvent data object holding a byte array slice.
 *
 * The byte array slice is referenced through
 * the getData() method together with getOffset()
 * and getLength().
 */

public class ByteSlice extends SaxEvent
{
	/**
	 * The array is kept by reference, not copied, so later writes to it change what getData() and
	 * equals() see.
	 */
	private byte[] data;
	private int offset;
	private int length;

	public ByteSlice(byte[] data, int offset, int length)
	{
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
	/** Compares the byte slices by length and content.
	 * It implements value semantics.
	 */
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof ByteSlice))
			return false;
		ByteSlice other = (ByteSlice)o;
		if (length != other.length)
			return false;
		int offset1 = offset;
		int offset2 = other.offset;
		// Same array, same offset and equal length mean the same bytes, so the byte-by-byte loop
		// is skipped.
		if (data != other.data || offset1 != offset2)
		{
			byte[] data1 = data;
			byte[] data2 = other.data;
			for (int i=0;i<length;i++)
			{
				if (data1[offset1] != data2[offset2])
					return false;
				offset1++;
				offset2++;
			}
		}
		return true;
	}
	/** Returns a string representation of the
	 * object.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(super.toString());
		if (data != null)
		{
			buffer.append(" byte[");
			buffer.append(Integer.toString(data.length));
			buffer.append("]");
		}
		return buffer.toString();
	}
	public byte[] getData()
	{
		return data;
	}
	public int getLength()
	{
		return length;
	}
	public int getOffset()
	{
		return offset;
	}
	public byte getType()
	{
		return 1;
	}
}
