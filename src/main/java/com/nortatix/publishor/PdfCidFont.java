package com.nortatix.publishor;

import java.awt.Font;

/**
 * A CIDFont (descendant of a Type 0 font): glyphs are selected by CIDs
 * that the parent's CMap produces from the text bytes.
 */
public abstract class PdfCidFont extends AbstractCidFont
{
	/**
	 * @param dict the CIDFont dictionary.
	 * @param encoding CMap of the parent Type 0 font (bytes to CIDs).
	 * @param fontCache where font files and system fonts are found.
	 */
	public PdfCidFont(PdfDictionary dict, CharacterMap encoding, PdfFontCache fontCache)
		throws PdfException
	{
		super(dict, encoding, fontCache);
	}

	/**
	 * Loads the AWT font of the embedded font program, or the best
	 * matching system font.
	 */
	public Font createAwtFont() throws PdfException
	{
		// createAwtFont and createFont both return loadFont(), so either gives the same font.
		return loadFont();
	}

	/**
	 * Loads the AWT font of the embedded font program, or the best
	 * matching system font.
	 */
	public Font createFont() throws PdfException
	{
		return loadFont();
	}
}
