package com.nortatix.publishor;

/**
 * A range of characters, from a first to a last character inclusive.
 */
public class CharacterRange
{
	private char start;
	private char end;

	public CharacterRange(char start, char end)
	{
		this.start = start;
		this.end = end;
	}

	/** @return the first character of the range. */
	public char getStart()
	{
		return start;
	}

	/** @return the last character of the range. */
	public char getEnd()
	{
		return end;
	}

	public String toString()
	{
		// Both codes are printed in hex without padding, e.g. 0x2000 to 0x2006 gives "2000-2006".
		return Integer.toHexString(start) + "-" + Integer.toHexString(end);
	}
}
