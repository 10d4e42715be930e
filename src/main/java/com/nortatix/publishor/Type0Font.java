package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.List;

/**
 * A PDF composite font (<i>Type0</i>): its CMap (<i>/Encoding</i>) turns
 * the text bytes into CIDs, its single descendant CIDFont draws them, and
 * its <i>/ToUnicode</i> CMap gives the text.
 */
public class Type0Font extends PdfFont
{
	/** The CIDFont drawing the glyphs. */
	public PdfFont descendant;

	/** Bytes to CIDs. */
	public CharacterMap cmap;

	public Type0Font(PdfDictionary dict, PdfFontCache fontCache)
		throws PdfException
	{
		// createCMap reads the inherited encoding, so it runs after the superclass constructor.
		super(dict, (CharacterMap)null);
		cmap = createCMap(encoding);
		PdfArray descendants = dict.getArray("DescendantFonts");
		// A missing or empty DescendantFonts array fails the font; only the first descendant is
		// used.
		if (descendants == null || descendants.size() == 0)
			throw new PdfException("PDFType0Font:<init>:No descendant font:" + dict);
		// The descendant gets the same CMap, so it can turn the text bytes into CIDs.
		descendant = AbstractCidFont.createFont(descendants.getDictionary(0), cmap, fontCache);
		if (toUnicode != null)
		{
			try
			{
				// A ToUnicode CMap that does not load fails the font rather than being skipped.
				textDecoder = new PsCMap(toUnicode, true, null, null, false);
			}
			catch (InvalidParameterException e)
			{
				throw new PdfException("PDFType0Font:<init>:Unicode decoder failed", e);
			}
		}
		// Drawing uses the descendant's AWT font.
		awtFont = descendant.awtFont;
	}

	/**
	 * Returns the CMap named or given by the <i>/Encoding</i> entry;
	 * Identity for none or an unknown name.
	 */
	private static CharacterMap createCMap(FilterParams encoding)
		throws PdfException
	{
		if (encoding instanceof PdfStream)
		{
			try
			{
				return new CharacterMap((PdfStream)encoding, false, null, null);
			}
			catch (InvalidParameterException e)
			{
				throw new PdfException("PDFType0Font:<init>:Invalid CMap", e);
			}
		}
		if (encoding instanceof PdfName)
		{
			String name = ((PdfName)encoding).getName();
			// Identity names, and names no predefined CMap matches, fall through to
			// ENCODING_IDENTITY_H.
			if (!name.startsWith("Identity"))
			{
				try
				{
					return new CharacterMap((PdfName)encoding);
				}
				catch (InvalidParameterException e)
				{
					// an unknown predefined CMap: read the codes as two byte CIDs
				}
			}
		}
		return ENCODING_IDENTITY_H;
	}

	public String decodeText(byte[] bytes, int offset, int length)
		throws PdfException
	{
		// With a ToUnicode decoder the superclass decodes the text; otherwise the descendant
		// decodes it.
		if (textDecoder != null)
			return super.decodeText(bytes, offset, length);
		return descendant.decodeText(bytes, offset, length);
	}

	public GlyphVector getGlyphVector(byte[] bytes, int offset, int length,
		FontRenderContext frc, float size, List cmaps)
		throws PdfException
	{
		// Glyphs and metrics all come from the descendant CIDFont.
		return descendant.getGlyphVector(bytes, offset, length, frc, size, cmaps);
	}

	public java.awt.Font getSizedFont(float size)
	{
		return descendant.getSizedFont(size);
	}

	public float getAdvanceWidth(float size)
	{
		return descendant.getAdvanceWidth(size);
	}

	public float getGlyphDescent(float size)
	{
		return descendant.getGlyphDescent(size);
	}

	public float getGlyphAscent(float size)
	{
		return descendant.getGlyphAscent(size);
	}

	public String getFontSubtype()
	{
		return "Type0";
	}

	public float getAscent()
	{
		return descendant.getAscent();
	}

	public float getDescent()
	{
		return descendant.getDescent();
	}

	public boolean hasGlyph(int ch)
	{
		return descendant.hasGlyph(ch);
	}

	public boolean equals(Object o)
	{
		// Only another Type0Font is equal; the hash stays the superclass's, consistent with that.
		return (o instanceof Type0Font) && super.equals(o);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	public String toString()
	{
		return "<pdfType0Font" + super.toString() + "/>";
	}
}
