package com.nortatix.publishor;

/**
 * AbstractFont acts as a base class for FontFace implementations.
 *
 */
public abstract class AbstractFont implements FontFace {
  private String name;

  public AbstractFont(String family) {
    name = family;
  }

	/**
	 * Measures text for a specified font and size.
	 *
	 * @param text message to measure
	 * @param size point size of glyphs to render with
	 * @return cumulative advance width of the text in the given size.
	 */
	public float measureWidth(String text, float size) {
		// Sums per-character widths through measureText, so a null text measures 0 and no kerning
		// between neighbouring characters is applied.
		return measureText(text, size, this);
	}

	/**
	 * Gets a character's bounds and advance, scaled to the given size.
	 *
	 * @param ch the character to determine bounding information for.
	 * @param size the size to render the character in.
	 * @return float array containing the scaled bound points and advance
	 */
	public float[] getCharBounds(char ch, float size) {
		// The unscaled bounds are in font units; scaledMetrics converts them using this face's
		// units per em.
		return Fonts.scaledMetrics(getCharBounds(ch), getUnitsPerEm(), size);
	}

	/**
	 * Gets the combined bounds of all characters of a string, merging the
	 * metrics of each character.
	 *
	 * @param text the string to determine bounding information for.
	 * @return short array with the combined metrics, or null if none were found
	 */
	public short[] getBounds(String text) {
		// get the bounds for each glyph; store...
		short[] metrics = null;

		// A null or empty text, or one whose characters all lack bounds, returns null rather than
		// an empty array.
		if (text != null) {
			int length = text.length();

			for (int i = 0; i < length; i++) {
				short[] charMetrics = getCharBounds(text.charAt(i));

				// Characters without bounds are skipped instead of widening the box.
				if (charMetrics != null) {
					if (metrics != null) {
						// Entries 0 and 1 keep the minimum, 2 and 3 the maximum. Example:
						// [10,-5,300,700] merged with [0,-20,250,720] gives [0,-20,300,720].
						if (metrics[0] > charMetrics[0]) {
							metrics[0] = charMetrics[0];
						}

						if (metrics[1] > charMetrics[1]) {
							metrics[1] = charMetrics[1];
						}

						if (metrics[2] < charMetrics[2]) {
							metrics[2] = charMetrics[2];
						}

						if (metrics[3] < charMetrics[3]) {
							metrics[3] = charMetrics[3];
						}
					} else {
						// The first bounds are copied into a new array so the merging below never
						// writes into the array returned for a character.
						metrics = new short[4];

						for (int n = 0; n < 4; n++) {
							metrics[n] = charMetrics[n];
						}
					}
				}
			}
		}

		return metrics;
	}

	/**
	 * Gets an array of float points defining a string's width and height
	 * bounds, scaled to the specified font size.
	 *
	 * @param text the string to determine bounding information for.
	 * @param size the size to render this string in.
	 * @return float array containing the bound points for the text, as scaled
	 *         by the size parameter.
	 */
	public float[] getScaledBounds(String text, float size) {
		return Fonts.scaledMetrics(getBounds(text), getUnitsPerEm(), size);
	}

	/**
	 * Detect if this font's encoding matches the given text
	 *
	 * @param text the string that should be run through the encoder
	 * @return a value indicating whether an encoding was possible.
	 */
	public boolean canEncode(String text) {
		// Null text is reported as not encodable without consulting Fonts.
		return (text != null) ? Fonts.matchesAny(text, getName(), true) : false;
	}

	/**
	 * Gets the name of this font.
	 *
	 * @return String object representation of this font's family name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the face name; the same as the name.
	 *
	 * @return the name of this font.
	 */
	public String getFaceName() {
		return getName();
	}

	/**
	 * Gets the names of this font; a single face has only its own name.
	 *
	 * @return the name of this font.
	 */
	public String getNames() {
		return getName();
	}

	/**
	 * Gets the PostScript names of this font; by default its name.
	 *
	 * @return the name of this font.
	 */
	public String getPostScriptNames() {
		return getName();
	}

	/**
	 * Gets the advance width of a character; the same as its width.
	 *
	 * @param ch the character to measure
	 * @param size point size of the glyph
	 * @return the advance width at the given size.
	 */
	public float getAdvance(char ch, float size) {
		return getCharWidth(ch, size);
	}

	/**
	 * Gets this face if it contains the character.
	 *
	 * @param ch the character to look up
	 * @return this face, or null if the character is not contained.
	 */
	public FontFace getFaceForCharacter(char ch) {
		return containsChar(ch) ? this : null;
	}

	/**
	 * Tells whether this face renders bold text, that is whether it is bold.
	 */
	public boolean hasBold() {
		return isBold();
	}

	/**
	 * Tells whether this face renders italic text, that is whether it is italic.
	 */
	public boolean hasItalic() {
		return isItalic();
	}

	/**
	 * Gets the weight: 700 for bold faces, 400 otherwise.
	 */
	public int getWeight() {
		return isBold() ? 700 : 400;
	}

	/**
	 * Gets the smallest x of the font bounds, scaled by sf.
	 */
	public float getMinX(float sf) {
		return scaledBound(getBounds(), 0, sf);
	}

	/**
	 * Gets the largest x of the font bounds, scaled by sf.
	 */
	public float getMaxX(float sf) {
		return scaledBound(getBounds(), 2, sf);
	}

	/**
	 * Gets the smallest y of the font bounds, scaled by sf.
	 */
	public float getMinY(float sf) {
		return scaledBound(getBounds(), 1, sf);
	}

	/**
	 * Gets the x coordinate where the glyph of a character starts, scaled to
	 * the given size.
	 */
	public float getCharX(char ch, float size) {
		return scaledBound(getCharBounds(ch), 0, size);
	}

	/**
	 * Scales one value of a bounds array from font units; 0 if there are no bounds.
	 */
	private float scaledBound(short[] bounds, int index, float scale) {
		// Scales first, then divides by units per em. Example: a bound of 500 at scale 12 with
		// 1000 units per em gives 6.0.
		return (bounds != null) ? bounds[index] * scale / getUnitsPerEm() : 0;
	}

	/**
	 * Measures input text for an associated font and size.
	 *
	 * @param text message to measure (in one width style)
	 * @param size point size to render at
	 * @param font font to render with (for metrics)
	 * @return cumulative advance width of the string.
	 */
	public static float measureText(String text, float size, FontFace font) {
		float width = 0;

		if (text != null) {
			int length = text.length();

			for (int i = 0; i < length; i++) {
				// Each character is measured on its own through the given font, which need not be
				// this face.
				width += font.getCharWidth(text.charAt(i), size);
			}
		}

		return width;
	}
}
