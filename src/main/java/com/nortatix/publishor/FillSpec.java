package com.nortatix.publishor;

import java.util.Set;

import org.xml.sax.SAXException;

/**
 * A shading given by palette colors: a foreground and a background color
 * index (see ColorUtils) and a pattern code. Index 0 is the automatic
 * color, i.e. no fill.
 */
public class FillSpec extends CellPattern
{
	/** Palette index of the foreground (pattern) color, 0 for none. */
	public int foreground;

	/** Palette index of the background color, 0 for none. */
	public int background;

	public FillSpec()
	{
	}

	public FillSpec(int foreground, int background, short patternCode)
	{
		this.foreground = foreground;
		this.background = background;
		this.patternCode = patternCode;
	}

	public int getCode()
	{
		return this.patternCode;
	}

	/**
	 * Writes the colors that are set and the pattern into the attributes;
	 * the colors written are added to the set.
	 */
	public void addAttributes(SaxAttributes attributes, Set colors) throws SAXException
	{
		// Index 0 is the automatic color, so no attribute is written for it. The byte cast keeps
		// only the low 8 bits of the index.
		if (this.foreground != 0)
			attributes.setValue("fgColor", (Object)ColorUtils.registerColorName((byte)this.foreground, colors));
		if (this.background != 0)
			attributes.setValue("bgColor", (Object)ColorUtils.registerColorName((byte)this.background, colors));
		writeXml(attributes, colors);
	}

	public boolean equals(Object other)
	{
		// Both must be FillSpec and equal as CellPatterns before the colors are compared.
		if (!(other instanceof FillSpec) || !super.equals(other))
			return false;
		FillSpec fill = (FillSpec)other;
		return this.foreground == fill.foreground && this.background == fill.background;
	}

	public int hashCode()
	{
		// For example, foreground 2 and background 3 add 31*2+3 = 65 to the base hash.
		return super.hashCode() + 31 * this.foreground + this.background;
	}

	public String toString()
	{
		// The names are printed even for index 0.
		return "<fillSpec fgColor='" + ColorUtils.getColorName((byte)this.foreground)
			+ "' bgColor='" + ColorUtils.getColorName((byte)this.background) + "'"
			+ super.toString() + "/>";
	}
}
