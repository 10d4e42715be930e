package com.nortatix.publishor;

import java.awt.Paint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;

/**
 * A PDF pattern (<i>/Pattern</i> resource) used as a paint: a tiling
 * pattern (<i>PatternType</i> 1) or a shading pattern (<i>PatternType</i> 2).
 */
public abstract class PdfPattern implements Paint, RtfContentHandler
{
	/** The pattern dictionary. */
	public transient PdfDictionary dictionary;

	/** The pattern dictionary, a stream for tiling patterns. */
	public transient PdfDictionary stream;

	/** Pattern matrix: pattern space to the default space of the page. */
	public transient AffineTransform matrix;

	public PdfPattern(PdfDictionary dictionary) throws PdfException
	{
		this.dictionary = dictionary;
		// Same object as dictionary; for a tiling pattern it is the PdfStream holding the pattern
		// content.
		this.stream = dictionary;
		// Without a Matrix entry the identity is used, so pattern space equals the default space
		// of the page.
		matrix = dictionary.getMatrix("Matrix", new AffineTransform());
	}

	/**
	 * Creates the pattern of the given pattern dictionary.
	 * @return the pattern, or <code>null</code> for <code>null</code>.
	 * @throws PdfParseException if the pattern type is not supported.
	 */
	public static PdfPattern create(PdfDictionary dictionary) throws PdfParseException
	{
		if (dictionary == null)
			return null;
		// A missing PatternType reads as 0 and ends in the unsupported type exception.
		long type = dictionary.getNumberAsLong("PatternType", 0);
		switch ((int)type)
		{
		case 1:
			if (!(dictionary instanceof PdfStream))
				throw new PdfException("PDFPattern:create:Tiling pattern without content:" + dictionary);
			return new TilingPattern((PdfStream)dictionary);
		case 2:
			return ShadingPattern.createShadingPattern(dictionary);
		default:
			throw new PdfException("PDFPattern:create:Unsupported pattern type:" + type);
		}
	}

	/**
	 * Patterns are treated as opaque.
	 */
	public int getTransparency()
	{
		// Compositing treats every pattern paint as fully opaque, whatever its colors.
		return Transparency.OPAQUE;
	}

	public boolean equals(Object object)
	{
		return object instanceof PdfPattern
			&& ObjectUtil.equalObjects(dictionary, ((PdfPattern)object).dictionary);
	}

	public int hashCode()
	{
		// Depends only on the class, so patterns of one class that are equal by dictionary hash
		// alike.
		return getClass().getName().hashCode();
	}

	public String toString()
	{
		return "<pdfPattern>" + (dictionary != null ? ObjectVersion.format(dictionary.getMeasurable()) : "") + "</pdfPattern>";
	}
}
