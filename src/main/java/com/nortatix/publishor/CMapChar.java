/*
 * Holds one character code as the base of the character mapping entries, with equality and hashing
 * defined by that code alone, while subclasses decide how codes are added, tested and mapped. Two
 * static helpers read the bytes of a PdfString in big-endian order: readCharCode yields a plain
 * integer code of one to four bytes, and createCharMapping builds a HexSourceElement, decoding
 * multi-byte strings as UTF-16BE when the flag is set. toText turns a code into a string through
 * the subclass's mapCode, falling back to U+FFFD.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.io.UnsupportedEncodingException;

public abstract class CMapChar
{
	/**
	 * Public and mutable, and both equals and hashCode read it, so changing it while the object
	 * sits in a hash collection strands the entry.
	 */
	public int code;
	
	public CMapChar(int code)
	{
		this.code = code;
	}
	
	// CHECKERS
	
	public boolean equals(Object excuse)
	{
		if(!(excuse instanceof CMapChar)) return false;

		CMapChar comparison = (CMapChar)excuse;
		return code == comparison.code;
	}
	
	/**
	 * Hashes only code, matching equals, so subclasses with different mappings but the same code
	 * collide and compare equal.
	 */
	public int hashCode() { return ObjectUtil.hashInt(code); }

	// ACCESSORS
	
	public int getCode() { return code; }
	
	/**
	 * Of these subclass hooks, only mapCode is used in this class, by toText.
	 */
	public abstract void addCode(int newcode);
	
	public abstract String getName();
	
	public abstract boolean containsCode(int newcode);
	
	public abstract int mapCode(int toMapCode);
	
	public abstract char mapChar(char toMapCode);
	
	// FACTORY
	
	public static int readCharCode(PdfString codePdfString)
		throws PdfParseException
	{
		// Attempt to get the character code
		byte[] code = codePdfString.getBytes();
		// The length reported by the PdfString, not the array length, picks the case; zero or more
		// than four bytes reach default and throw.
		int code_length = codePdfString.getLength();
		int character = 0;

		switch(code_length)
		{
		default:
			throw new PdfParseException("CMapChar:getChar:" + code_length +
				" byte characters not supported");
		// A first byte of 0x80 or more sets the sign bit, so such four-byte codes come out
		// negative.
		case 4:
			// Process four byte code
			character = ((code[0] & 0x000000FF) << 24) | 
				((code[1] & 0x000000FF) << 16) |
				((code[2] & 0x000000FF) <<  8) |
				 (code[3] & 0x000000FF);
			break;
		case 3:
			// Process three byte code
			character = ((code[0] & 0x000000FF) << 16) |
				((code[1] & 0x000000FF) << 8) |
				 (code[2] & 0x000000FF); 
			break;
		// Masking each byte with 0xFF keeps it unsigned: bytes 0x01 0x02 give (1 << 8) | 2 = 258,
		// and 0x00 0x80 gives 128 rather than -128.
		case 2:
			// Process two byte code
			character = ((code[0] & 0x000000FF) << 8) |
				 (code[1] & 0x000000FF); 
			break;
		case 1:
			// Process one byte code	
			character = code[0] & 0x000000FF;
			break;	
		}
		
		return character;
	}

	public static HexSourceElement createCharMapping(int sequence_number,
		PdfString codePdfString, boolean hasEncoding_13_15) throws PdfParseException
	{
		byte[] code = codePdfString.getBytes();
		int code_length = codePdfString.getLength();

		HexSourceElement char_mapping;
		// A single byte is always taken as an unsigned code, whatever the encoding flag, so 0xE9
		// maps to 233.
		if(code_length == 1) char_mapping = new CMapSingleCode(sequence_number, code[0] & 0xFF);
		else
		{
			if(hasEncoding_13_15 == true)
			{
				String toBeAdded = null;

				try
				{
					// With the flag set, the bytes are read as UTF-16BE: 0x00 0x41 gives the one
					// char 'A' and a single CMapSingleCode, while longer text goes through
					// Strings.makeLigature.
					toBeAdded = new String(code, 0, code_length, "UTF-16BE");
					if(Strings.length(toBeAdded) == 1)
					{
						char_mapping = new CMapSingleCode(sequence_number, Strings.charAt(toBeAdded, 0));
					}
					else
					{
						char_mapping = new CMapSingleCode(sequence_number, Strings.makeLigature(toBeAdded));
					}
				}
				catch(NotFoundException notFoundEx)
				{
					// A NotFoundException from any Strings call above keeps the decoded text as a
					// Ligature instead; toBeAdded is already set by then, since the String
					// constructor ran first.
					char_mapping = new Ligature(sequence_number, toBeAdded);
				}
				catch(UnsupportedEncodingException encodingEx)
				{
					// UTF-16BE is a charset every Java platform must support, so this is reported
					// as a PublishorError rather than a PdfParseException.
					throw new PublishorError(encodingEx);
				}
			}
			else
			{
				int character;
				switch(code_length)
				{
				// Lengths 2 to 8 are accepted here; a length of 1 never arrives because it was
				// handled above.
				default:
					throw new PdfParseException("CMapChar:getChar:" + code_length +
						" byte characters not supported");
				case 8:
					// Process eight byte code
					character = ((code[0]) << 56) | 
						((code[1]) << 48) |
						((code[2]) << 40) |
						((code[3]) << 32) |
						((code[4]) << 24) |
						((code[5]) << 16) |
						((code[7]) << 8) |
						(code[7] & 0xFF);
					break;
				case 7:
					// Process seven byte code
					character = ((code[0]) << 48) | 
						((code[1]) << 40) |
						((code[2]) << 32) |
						((code[3]) << 24) |
						((code[4]) << 16) |
						((code[5]) << 8) |
						(code[6] & 0xFF); 
					break;
				case 6:
					// Process six byte code
					character = ((code[0]) << 40) | 
						((code[1]) << 32) |
						((code[2]) << 24) |
						((code[3]) << 16) |
						((code[4]) << 8) |
						(code[5] & 0xFF); 
					break;
				case 5:
					// Process five byte code
					character = ((code[0]) << 32) | 
						((code[1]) << 24) |
						((code[2]) << 16) |
						((code[3]) << 8) |
						(code[4] & 0xFF);
					break;
				case 4:
					// Process four byte code
					character = ((code[0] & 0xFF) << 24) | 
						((code[1] & 0xFF) << 16) |
						((code[2] & 0xFF) <<  8) |
						(code[3] & 0xFF);
					break;
				case 3:
					// Process three byte code
					character = ((code[0] & 0xFF) << 16) |
						((code[1] & 0xFF) << 8) |
						(code[2] & 0xFF); 
					break;
				case 2:
					// Process two byte code
					character = ((code[0] & 0xFF) << 8) |
						(code[1] & 0xFF); 
					break;
				}
				
				char_mapping = new CMapSingleCode(sequence_number, character);
			}
		}
		
		return char_mapping;
	}

	public String toText(int buffered_char)
	{
		try
		{		
			// assumes utf-16
			return Strings.toString(mapCode(buffered_char));
		}
		catch(InvalidParameterException exception)
		{
			// If mapCode or the conversion throws InvalidParameterException, the text becomes the
			// Unicode replacement character U+FFFD instead of an exception reaching the caller.
			return Strings.toString('\ufffd');
		}
	}
}
