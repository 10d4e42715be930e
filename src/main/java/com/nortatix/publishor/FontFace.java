package com.nortatix.publishor;

/**
 * A font face: one member of a font family (for example "Helvetica-Bold")
 * with its names, style flags and metrics. Metrics without a size are in
 * font units (see <code>getUnitsPerEm</code>); metrics with a size are
 * scaled to that point size.
 * <p>
 * Bounds are <code>short[4]</code> arrays holding xMin, yMin, xMax and yMax.
 */
public interface FontFace {

	/**
	 * Gets the name of this face.
	 */
	public String getName();

	/**
	 * Gets the face name, the name under which this face is looked up.
	 */
	public String getFaceName();

	/**
	 * Gets the family name of this face.
	 */
	public String getFamily();

	/**
	 * Gets the face names, comma delimited.
	 */
	public String getNames();

	/**
	 * Gets the PostScript names, comma delimited.
	 */
	public String getPostScriptNames();

	/**
	 * Tells whether this face is bold.
	 */
	public boolean isBold();

	/**
	 * Tells whether this face is italic.
	 */
	public boolean isItalic();

	/**
	 * Tells whether this face can render bold text.
	 */
	public boolean hasBold();

	/**
	 * Tells whether this face can render italic text.
	 */
	public boolean hasItalic();

	/**
	 * Tells whether all glyphs have the same advance.
	 */
	public boolean isFixedPitch();

	/**
	 * Tells whether this face is a symbol font (glyphs in the private use area).
	 */
	public boolean isSymbolic();

	/**
	 * Gets the weight of this face (100 to 900, 400 is normal, 700 is bold).
	 */
	public int getWeight();

	/**
	 * Gets the resolution of this face.
	 */
	public int getResolution();

	/**
	 * Gets the number of font units per em.
	 */
	public int getUnitsPerEm();

	/**
	 * Determines if a glyph for the given character exists.
	 */
	public boolean containsChar(char c);

	/**
	 * Gets the face that renders the given character, or null if none.
	 */
	public FontFace getFaceForCharacter(char c);

	/**
	 * Gets the advance width of a character at the given size.
	 */
	public float getCharWidth(char c, float size);

	/**
	 * Gets the advance width of a character at the given size.
	 */
	public float getAdvance(char c, float size);

	/**
	 * Gets the x coordinate where the glyph of a character starts, at the given size.
	 */
	public float getCharX(char c, float size);

	/**
	 * Gets the bounds of the whole face, in font units.
	 */
	public short[] getBounds();

	/**
	 * Gets the bounds of a character, in font units, or null if unknown.
	 */
	public short[] getCharBounds(char c);

	/**
	 * Gets the bounds of a character, scaled to the given size.
	 */
	public float[] getCharBounds(char c, float size);

	/**
	 * Gets the combined bounds of a string, scaled to the given size.
	 */
	public float[] getScaledBounds(String text, float size);

	/**
	 * Gets the smallest x of the face bounds, scaled by sf.
	 */
	public float getMinX(float sf);

	/**
	 * Gets the largest x of the face bounds, scaled by sf.
	 */
	public float getMaxX(float sf);

	/**
	 * Gets the smallest y of the face bounds, scaled by sf.
	 */
	public float getMinY(float sf);

	/**
	 * Gets the ascent at the given size.
	 */
	public float getAscent(float size);

	/**
	 * Gets the descent at the given size.
	 */
	public float getDescent(float size);

	/**
	 * Gets the leading at the given size.
	 */
	public float getLeading(float size);

	/**
	 * Gets the number of glyphs.
	 */
	public int getGlyphCount();

	/**
	 * Gets the glyph with the given index.
	 */
	public PsMetricSource getGlyph(int index);
}
