package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;

/**
* abstract class that should cover most character set decoders
*/

public abstract class AbstractCodepage implements Codepage
{
	// One boxed Character per byte value, used as lookup keys when
	// converting bytes to Unicode.
	public static final Character[] charTable = new Character[256];
	static {
		// Shared by every codepage as the key for single-byte map lookups; entry i is the
		// Character with value i.
		for ( int i = 0 ; i < charTable.length ; i++ ) {
			charTable[i] = new Character( (char)i );
		}
	}

	/**
	 * May be null, in which case toString returns an empty string.
	 */
	public String name;

	public AbstractCodepage( String name )
	{
		this.name = name;
	}


	public String decode( byte[] theData )
		throws com.nortatix.core.InvalidParameterException
	{
		return decode(theData,0,theData.length);
	}

	public String decode( byte[] theData, char theReplacement )
	{
		return decode(theData,0,theData.length,theReplacement);
	}

	/**
	 * offset+length must lie within theData. Decoders that buffer lead bytes keep that state
	 * between calls, so an unfinished character carries into the next decode.
	 */
	public String decode( byte[] theData, int offset, int length )
		throws com.nortatix.core.InvalidParameterException
	{
		StringBuffer result = new StringBuffer();
		int i = offset;
		// decodeByte may return "" for a byte that only starts a character, so the result can be
		// shorter than length.
		for ( int lcv = 0 ; lcv < length ; lcv++ )
			result.append( decodeByte(theData[i++]) );
		return result.toString();
	}

	public String decode( byte[] theData, int offset, int length, char theReplacement )
	{
		StringBuffer result = new StringBuffer();
		int i = offset;
		for ( int lcv = 0 ; lcv < length ; lcv++ ) {
			try {
				result.append( decodeByte(theData[i++]) );
			}
			catch (InvalidParameterException e ) {
				// A rejected byte becomes the replacement, and decoding carries on with the next
				// byte.
				result.append( theReplacement );
			}
		}
		return result.toString();
	}


	/**
	* Returns the name of this codepage, or an empty string if it has none.
	*/
	public String toString()
	{
		return name!=null ? name : "";
	}
}
