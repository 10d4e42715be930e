package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;

/*
* Placeholder codepage that decodes nothing: every byte is rejected with
* an InvalidParameterException.
*/

public class NullCodepage extends AbstractCodepage
{
	/**
	 * theName is ignored.
	 */
	public NullCodepage( String name )
	{
		// The name is fixed to "0" so it is never null
		super("0");
	}

	public String decodeByte( byte theSource )
		throws com.nortatix.core.InvalidParameterException
	{
		// Every byte fails, so decode with a replacement returns only replacement characters, and
		// decode without one throws on any non-empty input.
		throw new InvalidParameterException( "NullCodepage:decode:"+
			"This codepage can't decode anything" );
	}
}
