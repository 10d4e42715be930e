package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.util.Map;

/**
* Applies decoding rules specific to UTF8.
* 
* UTF8 maps both single ASCII characters and multibyte characters.  For single
* ASCII characters, the upper bit is zero.  Multibyte characters may be 2 or 
* more bytes.  For multibyte characters, the first byte begins with "11",
* followed by a series of 1's - meaning that the number of bytes of a multibyte
* character is equal to the count of the consecutive 1 bits.  Each byte after
* the first must have the bits: "10" to denote a following character.
*/

public class UTF8Codepage extends AbstractCodepage
{
	// How many bits to shift each byte when applying the multibyte compensation
	// value
	private int remainingBits;

	// the character being assembled from a multibyte sequence
	private int partialChar;

	/**
	 * Thresholds on the unsigned byte: below 128 is ASCII, below 192 a continuation, below 224 a
	 * two-byte lead, below 240 a three-byte lead, and anything else a four-byte lead.
	 */
	private final static short CONTINUATION_MIN = 128; //10000000
	private final static short TWO_BYTE_LEAD = 192;    //11000000
	private final static short THREE_BYTE_LEAD = 224;  //11100000
	private final static short FOUR_BYTE_LEAD = 240;   //11110000


	public UTF8Codepage( String theName, Map theMap )
	{
		super(theName);
	}


	/**
	* This method is used to translate the given byte into a
	* Unicode string according to this codepage.
	*/
	public String decodeByte( byte theByte )
		throws com.nortatix.core.InvalidParameterException
	{
		String result;
		// This byte will have its value preserved if theByte contains a
		// negative value.  Multibyte characters will have higher numeric 
		// values (> 127).
		short unsignedByte = (short)( theByte & 0x00FF );

		if ( unsignedByte < CONTINUATION_MIN ) {
			// These are regular ASCII characters
			result = Strings.toString((char)unsignedByte);
		}
		else if ( unsignedByte < TWO_BYTE_LEAD ) {
			// If the top two bits are "10", assume that this is a continuation
			// byte of a multi-byte character
			remainingBits -= 6;
			// Each continuation byte adds 6 bits, filling partialChar from the top down.
			partialChar |= ((unsignedByte & 63) << 
				remainingBits);      //63 - strip the top 2 bits, 00111111

			// If there are bytes left to shift, this is not the last byte in a
			// multi-byte character
			if ( remainingBits > 0 ) {
				// The partial character persists across calls until remainingBits reaches 0.
				result = "";  //no data to return - keep buffering bytes
			}
			else {
				//this is the last byte in the multi-byte char, return it
				result = Character.isValidCodePoint(partialChar)
					? new String(Character.toChars(partialChar))
					: Strings.toString((char)partialChar);
			}
		}
		else {
			//no results - we are at a multibyte lead character
			result = "";

			// A lead byte discards any unfinished sequence. Example C3 A9: 0xC3 & 31 = 3, and
			// shifting by 6 gives 192. The continuation 0xA9 & 63 = 41, so 192 | 41 = 233, which
			// is 'é'.
			if ( unsignedByte < THREE_BYTE_LEAD ) {
				// remainingBits counts the payload bits still expected, 6 per continuation byte.
				remainingBits = 6;
				partialChar = (char)(unsignedByte & 31);  //31 - 00011111
			}
			else if ( unsignedByte < FOUR_BYTE_LEAD ) {
				remainingBits = 12;
				partialChar = (char)(unsignedByte & 15);   //15 - 00001111
			}
			else {
				// Four-byte sequences go beyond 0xFFFF. For example, F0 9F 98 80 gives 0x1F600,
				// which Character.toChars returns as a surrogate pair.
				remainingBits = 18;
				partialChar = (char)(unsignedByte & 7);    //7 - 00000111
			}
			// The lead's payload bits sit above the bits the continuation bytes will fill.
			partialChar <<= remainingBits;
		}

		return result;
	}
}
