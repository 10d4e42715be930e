package com.nortatix.publishor;

/**
 * A PDF simple font of subtype <i>TrueType</i>: decoded like a Type 1
 * font, drawn with the embedded <i>FontFile2</i> program or a system font.
 */
public class TrueTypeFont extends SimpleType1Font
{
	private static final long serialVersion = 0L;

	public TrueTypeFont(PdfDictionary fontDictionary, PdfFontCache cache)
		throws PdfException
	{
		super(fontDictionary, cache);
	}

	public String getFontSubtype()
	{
		return "TrueType";
	}

	public boolean equals(Object o)
	{
		// Only another TrueTypeFont is equal, not any other font the superclass would match. The
		// hash stays the superclass's, which keeps it consistent.
		return (o instanceof TrueTypeFont) && super.equals(o);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	public String toString()
	{
		return "<pdfTrueTypeFont" + super.toString() + "/>";
	}
}
