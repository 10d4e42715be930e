/*
 * Declares the decoding contract: decodeByte maps one byte to a string, and the decode overloads
 * convert a byte range, either throwing on a bad byte or appending the replacement character.
 */
package com.nortatix.ms.codepage;

import com.nortatix.core.Dynamic;
import com.nortatix.core.InvalidParameterException;

public interface Codepage extends Dynamic
{
	public String decodeByte( byte theChar )
		throws InvalidParameterException;

	public String decode( byte[] theData )
		throws InvalidParameterException;

	public String decode( byte[] theData, char theReplacementChar );

	public String decode( byte[] theData, int offset, int length )
		throws InvalidParameterException;

	public String decode( byte[] theData, int offset, int length, char theReplacementChar );
}
