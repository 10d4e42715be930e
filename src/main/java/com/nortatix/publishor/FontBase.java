package com.nortatix.publishor;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the fonts made from text attributes whose metrics come from
 * the program (such as the standard 14 fonts); for drawing they are
 * replaced by a plain AWT font of the same attributes.
 */
public class FontBase extends Font
{
	private static final long serialVersionUID = 0L;

	/** Name of the font, such as a PostScript name; may be <code>null</code>. */
	protected String fontName;

	/**
	 * Takes the attributes as given, and fontName stays null.
	 */
	public FontBase(Map attributes)
	{
		super(attributes);
	}

	/**
	 * @param family family name.
	 * @param fontName name of the font, such as its PostScript name.
	 * @param attributes further text attributes, may be <code>null</code>.
	 * @param style {@link Font#BOLD} and {@link Font#ITALIC} flags.
	 * @param size point size.
	 */
	public FontBase(String family, String fontName, Map attributes, int style, float size)
	{
		super(createAttributes(family, attributes, style, size));
		this.fontName = fontName;
	}

	private static Map createAttributes(String family, Map attributes, int style, float size)
	{
		Map map = new HashMap();
		// The given attributes go in first, so family, weight, posture and size below override
		// them.
		if (attributes != null)
			map.putAll(attributes);
		map.put(TextAttribute.FAMILY, family);
		map.put(TextAttribute.WEIGHT, (style & BOLD) != 0 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
		// Italic maps to oblique posture. Style bits other than BOLD and ITALIC are ignored.
		map.put(TextAttribute.POSTURE, (style & ITALIC) != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
		map.put(TextAttribute.SIZE, new Float(size));
		return map;
	}

	/**
	 * Returns a plain AWT font with the attributes of this font.
	 */
	public Font getSubstituteFont()
	{
		// Works on a copy, so the family can be replaced without changing this font.
		Map attributes = new HashMap(getAttributes());
		Object family = attributes.get(TextAttribute.FAMILY);
		// Only a family that is not installed is replaced by a logical one. Otherwise AWT would
		// draw with its default family.
		if (family instanceof String && !isInstalled((String)family))
			attributes.put(TextAttribute.FAMILY, getLogicalFamily((String)family));
		return new Font(attributes);
	}

	/** Families installed, read on first use. */
	private static java.util.Set installedFamilies;

	/**
	 * Synchronized because the set is filled on the first call.
	 */
	private static synchronized boolean isInstalled(String family)
	{
		if (installedFamilies == null)
		{
			installedFamilies = new java.util.HashSet();
			try
			{
				String[] names = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
				for (int i = 0; i < names.length; i++)
					installedFamilies.add(names[i].toLowerCase());
			}
			catch (Throwable e)
			{
				// no font list: take every family as installed
				return true;
			}
		}
		// Both sides are lower-cased, so the match ignores case.
		return installedFamilies.contains(family.toLowerCase());
	}

	/**
	 * Returns the logical AWT family closest to a standard family that is
	 * not installed: monospaced for Courier, serif for Times, else sans serif.
	 */
	private static String getLogicalFamily(String family)
	{
		String name = family.toLowerCase();
		if (name.indexOf("courier") >= 0 || name.indexOf("mono") >= 0)
			return MONOSPACED;
		// && binds tighter than ||. A name with "times", or with "serif" but not "sans", maps to
		// serif.
		if (name.indexOf("times") >= 0 || name.indexOf("serif") >= 0 && name.indexOf("sans") < 0)
			return SERIF;
		return SANS_SERIF;
	}

	/**
	 * Returns the font to draw with: the substitute font, or this font if
	 * there is none.
	 */
	public Font resolveFont()
	{
		Font font = getSubstituteFont();
		// getSubstituteFont here never returns null, so this font is the fallback only for
		// subclasses that override it.
		return font != null ? font : this;
	}

	/** Returns the family name given at creation, not the family AWT substitutes. */
	public String getFamily()
	{
		Object family = getAttributes().get(TextAttribute.FAMILY);
		// Falls back to the AWT family when the attributes hold no String family.
		return (family instanceof String) ? (String)family : super.getFamily();
	}
}
