package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.List;

/**
 * Type 1 font that builds its text and glyph decoders
 * from the /ToUnicode and /Encoding entries of the
 * font dictionary.
 */

public class SimpleType1Font extends Type1Font
{
	private static final long VERSION_ID = 0L;

	/**
	 * Builds the text decoder and, where available,
	 * a separate glyph decoder.
	 */
	public SimpleType1Font(PdfDictionary fontDictionary, PdfFontCache cache)
		throws PdfException
	{
		super(fontDictionary, null, cache);

		boolean hasGlyphs = this.hasGlyph(4);
		// With /ToUnicode the text decoder is built from the CMap; an encoding is then applied to
		// it and may add a glyph decoder.
		if (toUnicode != null)
		{
			// Use the CMap to decode to Unicode codes.
			try
			{
				textDecoder = new PsCMap(toUnicode, true, firstChar, lastChar, false);
			}
			catch (InvalidParameterException e)
			{
				throw new PdfException("PDFType1Font:<init>:Unicode decoder failed", e);
			}

			// also have 'encoding'?
			if (encoding != null)
			{
				try
				{
					// Applied to the decoder built from the CMap, after it is built.
					textDecoder.initFromSource(encoding, true, firstChar, lastChar, false);
				}
				catch (InvalidParameterException e)
				{
					throw new PdfException("PDFType1Font:<init>:Unicode decoder failed", e);
				}

				// a name encoding gets no separate glyph decoder
				if (encoding instanceof PdfName)
					encoding2 = null;
				else
				{
					try
					{
						encoding2 = new CharacterMap(encoding, false, firstChar, lastChar, hasGlyphs);
					}
					catch (InvalidParameterException e)
					{
						throw new PdfException("PDFType1Font:<init>:Glyph decoder failed", e);
					}
				}
			}
		}
		else if (encoding != null)
		{
			// no /ToUnicode.
			if (encoding instanceof PdfName)
			{
				try
				{
					textDecoder = new CharacterMap(encoding, true, firstChar, lastChar, hasGlyphs);
				}
				catch (InvalidParameterException e)
				{
					throw new PdfException("PDFType1Font:<init>:Unicode decoder failed", e);
				}
			}
			else
			{
				try
				{
					// Only an embedded font file gets a separate glyph decoder; otherwise one
					// decoder serves both text and glyphs.
					if (fontDescriptor != null && hasEmbeddedFontFile())
					{
						// separate text and glyph decoders for an embedded font
						textDecoder = new PsCMap(encoding, true, firstChar, lastChar, false);
						encoding2 = new PsCMap(encoding, false, firstChar, lastChar, hasGlyphs);
					}
					else
					{
						textDecoder = new PsCMap(encoding, true, firstChar, lastChar, hasGlyphs);
					}
				}
				catch (InvalidParameterException e)
				{
					throw new PdfException("PDFType1Font:<init>:Glyph decoder failed", e);
				}
			}
		}
		else
		{
			// no /Encoding
			textDecoder = ENCODING_STANDARD;
		}

		if (widths != null)
		{
			// scale widths from thousandths
			for (int i=0;i<widths.length;i++)
			{
				// Divided in place, so the array must not be scaled a second time.
				widths[i] /= 1000;
			}
		}

		awtFont = loadFont();
	}
	public boolean equals(Object o)
	{
		if (!(o instanceof SimpleType1Font))
			return false;
		else
		{
			// The type check makes this return false for a font of another class; hashCode stays
			// the superclass's, matching equals.
			return super.equals(o);
		}
	}
	public int hashCode()
	{
		return super.hashCode();
	}
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<pdfType1Font");
		buffer.append(super.toString());
		buffer.append("/>");
		return buffer.toString();
	}
	/**
	 * Decodes the bytes with the text decoder, or with the
	 * glyph decoder when it is a CMap. Returns null otherwise.
	 */
	public String decodeText(byte[] array, int offset, int length)
		throws PdfException
	{
		try
		{
			// The text decoder wins; the glyph decoder is tried only without one, and only when it
			// is a CMap. U+FFFD is passed as the replacement for unmapped codes.
			if (textDecoder != null)
			{
				String string = textDecoder.decodeBytes(array, offset, length, '\ufffd', null, null, null);
				return string;
			}
			if (encoding2 instanceof PsCMap)
			{
				String string = encoding2.decodeBytes(array, offset, length, '\ufffd', null, null, null);
				return string;
			}
		}
		catch (InvalidParameterException e)
		{
			throw new PdfException("PDFType1Font:getCharacters:Decoder failed", e);
		}
		return null;
	}
	/**
	 * Builds the glyph vector for the bytes, using the glyph
	 * decoder if present and the text decoder otherwise.
	 */
	public GlyphVector getGlyphVector(byte[] array, int offset, int length,
		FontRenderContext frc, float pointSize, List errorCollection)
		throws PdfException
	{
		Font font = getSizedFont(pointSize);
		GlyphVector vector;
		TextBuffer retval = new TextBuffer();
		if (encoding2 != null)
		{
			// use glyph codes directly
			try
			{
				String glyphs = encoding2.decodeBytes(array, offset, length, '\ufffd', errorCollection, null, retval);
				int[] codes = new int[glyphs.length()];
				for (int i=0;i<codes.length;i++)
				{
					// Each decoded char is taken as a glyph code, not a character: 'A' gives glyph
					// 65.
					codes[i] = glyphs.charAt(i);
				}
				vector = font.createGlyphVector(frc, codes);
			}
			catch (InvalidParameterException e)
			{
				throw new PdfException("PDFType1Font:getGlyphs:Glyph decoder failed", e);
			}
		}
		else
		{
			// use decoded characters
			try
			{
				String charCodes = textDecoder.decodeBytes(array, offset, length, '\ufffd', errorCollection, null, retval);
				vector = font.createGlyphVector(frc, charCodes);
			}
			catch (InvalidParameterException e)
			{
				throw new PdfException("PDFType1Font:getGlyphs:Unicode decoder failed", e);
			}
		}
		int retvalLength = retval.length();
		// When the decoder left a different number of codes in retval than bytes were given, their
		// low bytes go to applyWidths instead of the input: char 0x141 gives byte 0x41.
		if (retvalLength != length)
		{
			byte[] bytes = new byte[retvalLength];
			for (int i=0;i<retvalLength;i++)
			{
				bytes[i] = (byte)retval.charAt(i);
			}
			array = bytes;
			offset = 0;
			length = retvalLength;
		}
		return applyWidths(array, offset, length, pointSize, errorCollection, vector);
	}
}
