/*
 * Image filter that replaces each pixel's color with a gray of the same lightness while keeping
 * its alpha.
 */
package com.nortatix.publishor;

import java.awt.image.RGBImageFilter;

public class GrayscaleFilter extends RGBImageFilter {
	public GrayscaleFilter() {
		super();
	}

	public int filterRGB(int x, int y, int rgb) {
		int v = ColorFactory.lightnessOf(rgb);
		return ColorFactory.packArgb(ColorFactory.alphaOf(rgb), (short) v, (short) v, (short) v);
	}
}
