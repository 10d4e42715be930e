/*
 * Builds a 256-entry string table once from a map keyed by each byte's Character, so decodeByte is
 * a single array lookup; bytes missing from the map decode to U+FFFD.
 */
package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;

import java.util.Map;

public class ArrayCodepage extends AbstractCodepage
{
	public String strings[];


	public ArrayCodepage( String name, Map map )
	{
		super(name);
		strings = new String[charTable.length];
		Object char1;
		for ( int i = 0 ; i < strings.length ; i++ ) {
			char1 = (Character)map.get( charTable[i] );
			// 65533 == fffdH == replacement character
			if ( char1 == null )
				char1 = "\uFFFD";
			strings[i] = char1.toString().intern();
		}
	}

	public String decodeByte( byte theSource )
		throws com.nortatix.core.InvalidParameterException
	{
		try {
			// Masking turns the signed byte into an index from 0 to 255, e.g. (byte)0xE9 is -23
			// but indexes 233.
			return strings[theSource & 0x00FF];
		}
		catch (Exception e ) {
			throw new InvalidParameterException( "ArrayCodePage:decode:"+e );
		}
	}
}
