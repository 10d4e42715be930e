package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Constants for mapping color spaces.
 */
public interface ColorSpaceConstants
{
	public final static byte blackWhite = 0; // End of 1-bit color space range.
	public final static byte gray4 = 1;
	public final static byte gray16 = 2; 
	public final static byte gray256 = 3;
	public final static byte gray = 4; // End of grayscale range.
	public final static byte palette16 = 5;
	public final static byte palette256 = 6;
	public final static byte thousands = 7;
	public final static byte qmillion = 8;
	public final static byte color = 9;
	public final static byte colorAlpha = 10; // Last color space.
	/**
	 * Names are listed in constant order, so colorSpaceNames[gray] is "gray"; a new constant needs
	 * its name at the same position.
	 */
	public final static String[] colorSpaceNames = {
		"bw", "gray4", "gray16", "gray256", "gray", "palette16", "palette256", "thousands", "qmillion", "color", "coloralpha" };
	public final static Index colorSpaceIndex = new Index( colorSpaceNames );
}
