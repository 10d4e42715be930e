package com.nortatix.publishor;

import java.awt.image.IndexColorModel;

/**
 * Maps colors to the nearest level of a gray palette with a given number
 * of bits per pixel (2, 4, ... 256 gray levels).
 */
public class PaletteOp extends PaletteImageOp {

	private int bits;
	private int levels;
	private IndexColorModel palette;

	/**
	 * @param bits bits per pixel of the palette, 1 to 8.
	 */
	public PaletteOp(int bits) {
		// Bits are clamped to 1..8, so levels ranges from 2 to 256.
		this.bits = Math.max(1, Math.min(8, bits));
		this.levels = 1 << this.bits;
	}

	/** @return the gray palette. */
	public synchronized IndexColorModel getPalette() {
		// The palette is built once, on first use. The method is synchronized so that concurrent
		// callers share one instance.
		if (palette == null)
			palette = (IndexColorModel) ImageUtils.getIndexColorModel(bits);
		return palette;
	}

	/** @return the ARGB value of the palette gray nearest to the color. */
	public int mapColor(int rgb) {
		// The index is mapped back to gray. For example, with 2 bits (4 levels), index 1 gives
		// ceil(85.0) = 85 and index 2 gives 170.
		int v = (int) Math.ceil((toIndex(rgb) * 255.0) / (levels - 1));
		return 0xFF000000 | (v << 16) | (v << 8) | v;
	}

	/** @return the palette index of the gray nearest to the color. */
	public int toIndex(int rgb) {
		int lightness = ColorFactory.lightnessOf(rgb);
		// For example, with 2 bits and lightness 200, round(600 / 255f) = round(2.35) = 2.
		return Math.round(lightness * (levels - 1) / 255f);
	}

	public boolean equals(Object obj) {
		// Equality and hash use only bits, because levels and the palette follow from it.
		return (obj instanceof PaletteOp) && ((PaletteOp) obj).bits == bits;
	}

	public int hashCode() {
		return bits;
	}

	public String toString() {
		return "<paletteOp bits=\"" + bits + "\"/>";
	}
}
