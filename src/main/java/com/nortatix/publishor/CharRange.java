/*
 * Models a one-byte codespace range bounded by two unsigned byte values, low and high, and matches
 * only single-byte codes that fall inside it, both ends included.
 */
package com.nortatix.publishor;

/**
 * 
 * 8bit character range
 *
 **/

public class CharRange extends CMapCodespaceRange
{
	public char low;
	
	public char high;

	public CharRange(byte start, byte end)
	{
		// Masking with 0xff keeps bytes at or above 0x80 positive, so a byte of -1 becomes 255
		// rather than a negative char.
		this.low = (char)((0xff) & start);
		this.high = (char)((0xff) & end);
	}
    public CharRange(PdfString startString, PdfString endString)
    {
        byte[] sarray = startString.getBytes();
        byte[] earray = endString.getBytes();

        // Only the first byte of each string is read; any further bytes are ignored.
        this.low = (char)(sarray[0] & 0xFF);
        this.high = (char)(earray[0] & 0xFF);
    }
	public int getMarkerLength()
	{
		return low;
	}
	
	public boolean matchesBytes(int value, int length)
	{
		// A code of any other length never matches; for example, length 2 returns false whatever
		// the value is.
		if(length != 1) return false;
		
		// Only the low eight bits are compared; for example, 0x1C3 is tested as 0xC3.
		char ch = (char)(value & 0xFF);
		
		return (low <= ch && ch <= high);
	}

	public int getEndCode()
	{
		return high;
	}

	public short getByteCount() 
	{
		return 1;
	}
	
	public byte[] toBytes()
	{
		return new byte[] {(byte)this.low, (byte)this.high};		
	}
    public int getStartCode( )
    {
		return low;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof CharRange)) return false;

		CharRange range = (CharRange)o;

		return (low == range.low && high == range.high);
	}

	public int hashCode()
	{
		return ObjectUtil.hashLong(low) + ObjectUtil.hashLong(high);
	}
}
