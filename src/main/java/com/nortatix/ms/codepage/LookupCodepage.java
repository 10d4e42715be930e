/*
 * Decodes a byte on each call by looking up its Character key in the interned string map.
 */
package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;

import java.util.Map;

public class LookupCodepage extends StringMapCodepage
{
	public LookupCodepage( String name, Map map )
	{
		super(name,map);
	}

	public String decodeByte( byte theByte )
		throws com.nortatix.core.InvalidParameterException
	{
		try {
			// A missing key yields null, whose toString throws, so the catch reports it as
			// InvalidParameterException.
			return map.get( charTable[theByte&0x00FF] ).toString();
		}
		catch (Exception e ) {
			throw new InvalidParameterException( "LookupCodepage:decode:"+
				"Byte '"+(theByte&0x00FF)+"' decoding failed:"+e );
		}
	}
}
