package com.nortatix.publishor;

import java.awt.Paint;
import java.awt.Transparency;

/**
 * A PDF shading (<i>/Shading</i> resource) painted with the
 * <code>sh</code> operator over the current clip.
 */
public abstract class PdfShading implements Paint, RtfContentHandler
{
	/** The shading dictionary. */
	public transient PdfDictionary patternDictionary;

	/** Color space of the shading. */
	public transient FilterParams colorSpace;

	public PdfShading(PdfDictionary dictionary) throws PdfException
	{
		patternDictionary = dictionary;
		// The color space is read once here; later changes to the dictionary are not seen.
		colorSpace = dictionary.getPdfObject("ColorSpace");
	}

	/**
	 * Creates the shading of the given shading dictionary.
	 * @throws PdfException if the shading type is not supported.
	 */
	public static PdfShading create(PdfDictionary dictionary) throws PdfException
	{
		// The dictionary must not be null. Only type 2 (axial) is supported; a missing ShadingType
		// reads as 0 and throws.
		long type = dictionary.getNumberAsLong("ShadingType", 0);
		switch ((int)type)
		{
		case 2:
			return new AxialShading(dictionary);
		default:
			throw new PdfException("PDFShading:create:Unsupported shading type:" + type);
		}
	}

	/**
	 * Shadings are treated as opaque.
	 */
	public int getTransparency()
	{
		// Compositing treats every shading as fully opaque, whatever its colors.
		return Transparency.OPAQUE;
	}

	public boolean equals(Object object)
	{
		return object instanceof PdfShading
			&& ObjectUtil.equalObjects(patternDictionary, ((PdfShading)object).patternDictionary);
	}

	public int hashCode()
	{
		return getClass().getName().hashCode();
	}

	public String toString()
	{
		return "<pdfShading>" + (patternDictionary != null ? ObjectVersion.format(patternDictionary.getMeasurable()) : "") + "</pdfShading>";
	}
}
