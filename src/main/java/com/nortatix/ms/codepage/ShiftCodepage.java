package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;

import java.util.Map;

/*
* When decoding shift-jis, certain characters are indicated by 2 consecutive
* bytes.  The first byte indicates the high-byte of a 16 bit value and the
* low byte indicates the low-byte of the 16 bit value.
*
* This decoder table is used to store character translations between
* shift-jis and Unicode.  Since this map also contains character
* translations of naturally "high byte" characters, they also are stored
* here.
*
* Some characters can actually be represented as either one byte or two
* bytes.  Therefore, if a byte requests a character translation, but that
* character does not exist in the table as 1 byte, it should be considered
* as a "shift byte" and the next character should be read.  The 2 byte
* combination is then used to decode a character.
*/


public class ShiftCodepage extends StringMapCodepage
{
	/**
	 * Nonzero while a shift byte waits for its partner, and kept across calls.
	 */
	private byte leadByte;

	public ShiftCodepage( String name, Map map )
	{
		super(name,map);
	}

	public String decodeByte( byte theByte )
		throws com.nortatix.core.InvalidParameterException
	{
		String result;
		short unsignedByte = (short)( theByte & 0x00FF );

		if ( leadByte != 0 ) {
			try {
				// The char cast keeps the low 16 bits, so 0x82 followed by 0xA0 looks up key
				// 0x82A0.
				int fullChar = (leadByte << 8) | unsignedByte;
				// A pair missing from the map makes toString throw, which is rethrown below as
				// InvalidParameterException.
				result = map.get( new Character((char)fullChar) ).toString();
				leadByte = 0;
			}
			catch (Exception e ) {
				// Cleared before throwing so a bad pair does not absorb the following byte.
				leadByte = 0;
				throw new InvalidParameterException( "ShiftCodepage:decode:"+
					"Byte '"+(theByte&0x00FF)+"' decoding failed:"+e );
			}
		}
		else {
			// Single-byte entries are keyed by the unsigned byte value.
			result = (String)map.get( charTable[unsignedByte] );
			if ( result == null ) {
				//no results were found - assume that this byte is meant to indicate the high byte
				leadByte = theByte;
				// Nothing is output until the next byte completes the pair.
				result = "";
			}
		}
		return result;
	}
}
