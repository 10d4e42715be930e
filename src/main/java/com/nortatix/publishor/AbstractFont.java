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
		return Fonts.scaledMetrics(getCharMetrics(ch), getUnitsPerEm(), size);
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

		if (text != null) {
			int length = text.length();

			for (int i = 0; i < length; i++) {
				short[] charMetrics = getCharMetrics(text.charAt(i));

				if (charMetrics != null) {
					if (metrics != null) {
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
		return (text != null) ? Fonts.matchesAny(text, getEncoding(), true) : false;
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
				width += font.getCharWidth(text.charAt(i), size);
			}
		}

		return width;
	}
}
