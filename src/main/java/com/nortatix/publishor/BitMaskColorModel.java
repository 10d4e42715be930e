/*
 * Reads one channel from a packed pixel through a single bit mask and scales it into an 8-bit
 * range. Red, green and blue all return that same value, and alpha is always zero. The constructor
 * finds where the mask's bits start and how many there are, then keeps the shift that lines the
 * top of the field up with bit 7.
 */
package com.nortatix.publishor;

import java.awt.color.ColorSpace;
import java.awt.image.PackedColorModel;
import java.awt.image.Raster;

/**
 * Defines a color model best used for images
 * with color and alpha channel components that
 * can be extracted from the pixel using a bit
 * mask.
 */
public class BitMaskColorModel extends PackedColorModel {

	private int mask;
	private int shiftRight;
	private int shiftLeft;

	public BitMaskColorModel(ColorSpace cs, int bits, int rmask, int amask,
			boolean isAlphaPremultiplied, int trans, int transferType) {
		super(cs, bits, new int[] {rmask}, amask,
			isAlphaPremultiplied, trans, transferType);

		mask = rmask;

		// A zero mask has to skip the scan, because the first loop would never end on it.
		if (rmask == 0) {
			shiftRight = 0;
			shiftLeft = 0;
		} else {
			int startBits = 0;
			int numBits = 0;

			while ((rmask & 0x1) == 0) {
				startBits++;
				rmask = rmask >>> 1;
			}

			while ((rmask & 0x1) != 0) {
				numBits++;
				rmask = rmask >>> 1;
			}

			// For example, mask 0xF00 gives startBits 8, numBits 4 and shift -4, so shiftRight 4
			// moves the field down to bits 4-7.
			int shift = 8 - (startBits + numBits);

			if (shift < 0) {
				shiftRight = -shift;
			} else {
				shiftLeft = shift;
			}
		}
	}

	public int getAlpha(int pixel) {
		return 0;
	}

	public int getBlue(int pixel) {
		return channelValue(pixel);
	}

	public int getGreen(int pixel) {
		return channelValue(pixel);
	}

	public int getRed(int pixel) {
		return channelValue(pixel);
	}

	public boolean isCompatibleRaster(Raster raster) {
		return true;
	}

	private int channelValue(int pixel) {
		return ((pixel & mask) >>> shiftRight) << shiftLeft;
	}
}
