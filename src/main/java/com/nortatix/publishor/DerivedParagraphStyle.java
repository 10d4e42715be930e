/*
 * A paragraph style built on another one, with its font face, size and line height merged from the
 * referenced style; when written, the base attributes come first and the overrides after them.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

public class DerivedParagraphStyle extends DelegatingParagraphStyle
{
	/** The style this one is derived from. */
	public SizeSpecification base = baseStyle;

	public DerivedParagraphStyle(ParagraphStyle styleReference, FontFace fontFace, Number fontSize, Number lineHeight)
	{
		// A reference that is itself derived is replaced by its own base, so a new style never
		// builds on a derived style passed to it directly.
		super(styleReference instanceof DerivedParagraphStyle?
			(ParagraphStyle)((DerivedParagraphStyle)styleReference).base:styleReference,
			mergeFontFace(fontFace, styleReference),
			mergeFontSize(fontSize, styleReference),
			mergeLineHeight(lineHeight, styleReference));
	}

	public void writeAttributes(SaxAttributes o) throws SAXException
	{
		base.writeAttributes(o);
		writeOverrides(o);
	}
}
