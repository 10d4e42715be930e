package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;

import java.util.Map;

/*
* Decodes incoming bytes based on big5 - big5 looks up characters below
* 128 as single bytes, but any characters above that value are represented
* as 2 sequential bytes.
*/

public class BigFiveCodepage extends StringMapCodepage
{
	/**
	 * Nonzero while waiting for the second byte of a pair, and kept across calls. Zero can mean
	 * "none" because only bytes of 128 and above are stored.
	 */
	private byte leadByte;

	public BigFiveCodepage( String name, Map map )
	{
		super(name,map);
	}

	public String decodeByte( byte theByte )
		throws com.nortatix.core.InvalidParameterException
	{
		String character = "";
		short unsignedByte = (short)( theByte & 0x00FF );

		if ( leadByte != 0 ) {
			// The char cast keeps the low 16 bits, so lead 0xA4 with trail 0x40 looks up key
			// 0xA440.
			int fullChar = (leadByte << 8) | unsignedByte;
			character = (String)map.get( new Character((char)fullChar) );
			if ( character == null ) {
				// Cleared before throwing so the next byte starts a new character.
				leadByte = 0;
				throw new InvalidParameterException( "BigFiveCodepage:decode:"+
					"Unrecognized low byte:"+theByte);
			}

			leadByte = 0;
		}
		else if ( unsignedByte < 128 ) {
			character = (String)map.get( charTable[theByte] );
			if ( character == null )
				throw new InvalidParameterException( "BigFiveCodepage:decode:"+
					"Unrecognized 8bit character:"+theByte);
		}
		
		else {
			// A lead byte yields "" until its pair completes.
			leadByte = theByte;
		}

		return character;
	}
}
