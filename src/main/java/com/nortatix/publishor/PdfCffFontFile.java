package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A font file whose program is CFF data; only font 0 of the CFF font set is used for the
 * dictionary, glyphs, codes and CID check.
 */
public class PdfCffFontFile extends PdfFontFileBase
{
	private CffFont cffReader;

	/**
	 * Construct a font file from a CFF source.
	 */ 
	public PdfCffFontFile(String fontName,
			String fontType,
			RandomAccessSource cffSource)
	throws IOException
	{
		// No primary name; the font type becomes the base name that equals and hashCode use.
		super(null, fontName, fontType);
		cffReader = new CffFont(cffSource, false, (short)1);
		// The header is read before font 0, so the font is ready before any other method is
		// called.
		cffReader.readHeader(0, 0L);
		cffReader.readFont((short)0, false);
	}

	public InputStream openStream() throws IOException
	{
		return cffReader.openStream();
	}

	// ============================= Object Methods =======================

	/**
	 * Implementation of the standard equals method. Place all
	 * attributes and child data in additional parameters to
	 * the following function call.
	 * @return true if the objects are equal
	 * @param obj the reference object.
	 */
	public boolean equals (Object obj)
	{
		// Only other CFF font files can be equal, compared by base name and font name.
		if (obj instanceof PdfCffFontFile)
		{
			return super.equals(obj);
		}
		return false;
	}

	/**
	 * Return a hash for this object. Place all attributes and
	 * child data in additional parameters to the following
	 * function call.
	 * @return the generated hash value
	 */
	public int hashCode ( )
	{
		return super.hashCode();
	}

	/**
	 * Debugger implementation. Override to display
	 * additional member fields.
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append("<pdfFontFile3>");
		s.append(super.toString());
		s.append("</pdfFontFile3>");
		return s.toString();
	}

	// ============================= PdfFontFileBase Methods =====================

	public Map getDictionary()
	{
		return cffReader.getDictionary((short)0);
	}

	/**
	 * Fill in a character map with the glyph names and codes
	 * obtained from the font itself.
	 */
	public CharacterMap fillCMap(CharacterMap cmap)
	{
		// A null map is returned as null without reading the font.
		if ( cmap != null )
		{
			int[] glyphs = cffReader.getGlyphs((short) 0);
			int[] codes  = cffReader.getCodes((short)0);
			// glyphs and codes are parallel arrays; codes must be at least as long as glyphs.
			for (int i = 0;i < glyphs.length; i++)
			{
				String glyphName = getGlyphName(glyphs[i]);
				try
				{
					// A code the map rejects is skipped and the remaining glyphs are still
					// entered.
					cmap.lookupCode(codes[i], glyphName, i);
				}
				catch (InvalidParameterException p)
				{
				}
			}
		}
		return cmap;
	}

	/**
	 * Get the PostScript name corresponding to a glyph.
	 * @param glyph the requested glyph number
	 * @return the postscript name.
	 */
	public String getGlyphName( int glyph )
	{
		return cffReader.getGlyphName(glyph);
	}

	public boolean isCid()
	{
		return cffReader.isCid((short) 0);
	}

}
