package com.nortatix.publishor;

import java.awt.image.RGBImageFilter;

/**
 * Turns each pixel black or white by a lightness threshold
 * 
 *
 */

public class ThresholdImageFilter
  extends RGBImageFilter {
  
  /**
	 * Returns white or black, keeping the alpha of the specified color
	 */

	public int filterRGB(int elementNo, int lineNo, int color) {
    // Lightness 128 or more becomes white, anything lower black; pixel position plays no part.
    short level = ColorFactory.lightnessOf(color) >= 128 ? (short) 255 : (short) 0;
	  
	  return ColorFactory.packArgb(ColorFactory.alphaOf(color), level, level, level);
	}
}
