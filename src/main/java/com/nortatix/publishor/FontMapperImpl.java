package com.nortatix.publishor;

import com.lowagie.text.pdf.DefaultFontMapper;
import com.nortatix.font.FontConfiguration;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Maps AWT fonts to PDF fonts: the font files found on the font path are
 * used where their names match, the PDF core fonts otherwise.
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
		this.fontConfiguration = fontConfiguration;
		if (fontPath != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(fontPath, File.pathSeparator);
			while (tokenizer.hasMoreTokens())
			{
				File f = new File(tokenizer.nextToken());
				if (f.isDirectory())
				{
					insertDirectory(f.getAbsolutePath());
				}
			}
		}
	}
}
