package com.nortatix.publishor;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.nortatix.font.FontConfiguration;
import com.nortatix.font.FontFaceCache;

import java.awt.Font;
import java.io.File;
import java.util.StringTokenizer;

/**
 * Maps AWT fonts to PDF fonts: the face of the font configuration that the
 * AWT font names (a family through the font aliases) is embedded from its
 * font file; the font files found on the font path are used where their
 * names match, the PDF core fonts otherwise.
 */
public class FontMapperImpl extends DefaultFontMapper
{
	/** The font configuration of the transformation, or null. */
	public FontConfiguration fontConfiguration;

	/**
	 * @param fontPath the font folders and files, separated by the path separator; may be null
	 * @param fontConfiguration the font configuration, or null
	 */
	public FontMapperImpl(String fontPath, FontConfiguration fontConfiguration)
	{
		// The configuration is kept even when the font path is null, so faces can still be looked
		// up through it.
		this.fontConfiguration = fontConfiguration;
		if (fontPath != null)
		{
			// StringTokenizer skips empty entries, so "a::b" yields only "a" and "b".
			StringTokenizer tokenizer = new StringTokenizer(fontPath, File.pathSeparator);
			while (tokenizer.hasMoreTokens())
			{
				File f = new File(tokenizer.nextToken());
				// Only entries that are existing folders are registered; any other entry is passed
				// over without error.
				if (f.isDirectory())
				{
					insertDirectory(f.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Returns the PDF font of the face the AWT font was made from, or of the
	 * face the configuration gives for its family and style.
	 */
	public BaseFont awtToPdf(Font font)
	{
		FontFaceCache cache = (fontConfiguration != null) ? fontConfiguration.getFontFaceCache() : null;
		if (cache != null)
		{
			// The exact face name is tried first; the family and style lookup through the
			// configuration is the fallback.
			File file = cache.getFontFile(font.getFontName());
			if (file == null)
			{
				file = cache.getFontFile(fontConfiguration.getFontFaceName(font.getName(), font.isBold(), font.isItalic()));
			}
			if (file != null)
			{
				// Only a trailing ".pfb" is replaced, e.g. "/f/Serif.pfb" becomes "/f/Serif.afm".
				// Any other file keeps its path, so the check below only passes for a .pfb with
				// its .afm beside it, or for an .afm itself.
				String afm = file.getAbsolutePath().replaceFirst("\\.pfb$", ".afm");
				try
				{
					if (afm.endsWith(".afm") && new File(afm).isFile())
					{
						// a Type 1 face: iText reads its metrics and embeds the .pfb beside them
						return BaseFont.createFont(afm, BaseFont.CP1252, BaseFont.EMBEDDED);
					}
					// Identity-H addresses glyphs by id, so any character of the embedded face can
					// be written.
					return BaseFont.createFont(file.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
				}
				catch (Exception e)
				{
					// a font file iText can't read: the default mapping, in the weight and style of the face
					String name = font.getFontName().toLowerCase();
					// The bits are added to the existing style, e.g. "Serif Bold Oblique" gives
					// BOLD|ITALIC for the core font choice.
					font = font.deriveFont(font.getStyle() | ((name.indexOf("bold") >= 0) ? Font.BOLD : 0)
						| ((name.indexOf("italic") >= 0 || name.indexOf("oblique") >= 0) ? Font.ITALIC : 0));
				}
			}
		}
		// Reached with no cache, no file found, or a font file that could not be read.
		return super.awtToPdf(font);
	}
}
