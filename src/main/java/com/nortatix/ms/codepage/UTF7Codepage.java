package com.nortatix.ms.codepage;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.util.Map;

/**
* Used to translate UTF-7 characters
*/
public class UTF7Codepage extends AbstractCodepage
{
   /** Utility constant -- Byte for Plus sign in UTF7 */
	private final static byte PLUS_SIGN  = (byte)'+';

   /** Utility constant -- Byte for Minus sign in UTF7 */
	private final static byte MINUS_SIGN = (byte)'-';

   /** Utility constant -- Base64 alphabet string */
	private final static String BASE64_ALPHABET="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";


	/** number of bits in the temporary holding buffer, bits. */
	private int bitCount = 0;

	/** temporary holding buffer for Unicode characters. */
	private int bits = 0;

	/** number of pending bytes to return, pendingBytes. */
	private int pendingCount = 0;

	/**
	 * Up to two decoded bytes, high byte first, forming one UTF-16 unit.
	 */
	private byte[] pendingBytes = new byte[2];

	/** flag that indicates if translator is currently within a Base64 string, inBase64. */
	private boolean inBase64 = false;

	/** flag that indicates if any base64 character followed the current '+'. */
	private boolean sawBase64Char = false;


	public UTF7Codepage( String theName, Map theMap )
	{
		super(theName);
	}


   /**
	* This method is used to translate the given byte into a
	* Unicode string according to this codepage. It should retain
	* its state across multiple calls.
	* @param theByte the byte
	* @return the Unicode string corresponding to the input byte
	*/
	public String decodeByte( byte theByte )
		throws com.nortatix.core.InvalidParameterException
	{
		String result;
		if ( inBase64 ) {
			// look this character up in the base64 alphabet.
			int index = BASE64_ALPHABET.indexOf((char)theByte);
			if ( index < 0 ) {
				// if it wasn't a base64 character, go out of base64-mode.
				inBase64 = false;
				// The terminating '-' is consumed. Any other byte is decoded as plain text by the
				// recursive call, where a '+' opens a new run.
				if (theByte == MINUS_SIGN ) {
					if (!sawBase64Char) {
						// a '-' immediately after the '+'; return a '+', and
						// return to ASC-II
						result = "+";
					}
					else {
						// At this point, any un-aligned bits that occurred in
						// the base64 sequence should be ignored: they are
						// designed this way if someone did something
						// illegal, like use an invalid base64 character,
						// or let the base64 characters not align to 3 byte
						// boundaries.
						result = flushPending();
					}
				}
				else {
					// Any complete pending character comes out FIRST, then
					// this byte is decoded as plain ASC-II.
					result = flushPending() + decodeByte(theByte);
				}
			}
			else {
				// Bits fill downward from bit 15. Example: in "+AGE-", A(0), G(6) and E(4) give
				// the bytes 0x00 and 0x61, which are flushed as 'a'. The 2 leftover bits are
				// dropped at '-'.
				sawBase64Char = true;

				// Fill our bits.
				bits |= index << (10-bitCount);
				// After each character bitCount cycles through 6, 4, 2 and 0, so the shift above
				// stays between 4 and 10.
				bitCount += 6;

				// If we've got at least 8 bits, send the first 8 on.
				if (bitCount >= 8) {
					pendingBytes[pendingCount++] = (byte)(bits >>8);
					// Only the unsent bits are kept, still aligned to bit 15.
					bits = (bits << 8) & 0xFFFF;
					bitCount -= 8;
				}

				// Send on any pending.
				result = flushPending();
			}
		}
		else {
			if ( theByte == PLUS_SIGN ) {
				// We're going into base64
				inBase64 = true;
				// Every buffer is reset so nothing from an earlier run leaks into this one.
				sawBase64Char = false;
				bitCount = 0;
				bits = 0;
				pendingCount = 0;
				pendingBytes[0] = 0;
				pendingBytes[1] = 0;
				// The '+' itself produces no output.
				result = "";
			}
			else {
				// if it's not a plus sign, just return a string with this value
				result = Strings.toString((char)theByte);
			}
		}

		return result;
	}

	private String flushPending()
	{
		String result;
		// A single pending byte stays buffered until its partner arrives.
		if ( pendingCount >= 2 ) {
			// We've got 2 bytes, flush em.
			result = Strings.toString((char)((pendingBytes[0]<<8) | (pendingBytes[1] & 0xFF)));
			pendingCount = 0;
		}
		else
			result = "";

		return result;
	}

}
