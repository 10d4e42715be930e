package com.nortatix.publishor;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Turns the pixels of an image into the compressed PNG image data (the
 * contents of the IDAT chunks) and describes the PNG header fields.
 * The PNG file itself is written by {@link PngStreamWriter}.
 */
public class PngImageEncoder {

	/** PNG color type: grayscale. */
	public static final int COLOR_GRAY = 0;
	/** PNG color type: RGB triples. */
	public static final int COLOR_RGB = 2;
	/** PNG color type: palette indices. */
	public static final int COLOR_PALETTE = 3;
	/** PNG color type: RGB triples with alpha. */
	public static final int COLOR_RGB_ALPHA = 6;

	/** PNG filter types. */
	public static final int FILTER_NONE = 0;
	public static final int FILTER_SUB = 1;
	public static final int FILTER_UP = 2;
	public static final int FILTER_AVERAGE = 3;
	public static final int FILTER_PAETH = 4;

	private int width, height, colorType;
	private IndexColorModel palette;
	private int filterType = FILTER_NONE;
	private int compressionLevel = Deflater.DEFAULT_COMPRESSION;

	private PngImageEncoder(int width, int height, int colorType, IndexColorModel palette) {
		this.width = width;
		this.height = height;
		this.colorType = colorType;
		this.palette = palette;
	}

	/**
	 * Creates an encoder for the image, choosing the PNG color type from
	 * the color model of the image.
	 * @param image the image to encode.
	 * @return the encoder.
	 */
	public static PngImageEncoder create(RenderedImage image) {
		ColorModel cm = image.getColorModel();
		int type;
		IndexColorModel icm = null;
		// A palette needs one band and at most 256 entries, so each index fits in one byte.
		if (cm instanceof IndexColorModel && ((IndexColorModel) cm).getMapSize() <= 256
			&& image.getSampleModel().getNumBands() == 1) {
			type = COLOR_PALETTE;
			icm = (IndexColorModel) cm;
		}
		else if (cm != null && cm.hasAlpha())
			type = COLOR_RGB_ALPHA;
		else if (cm != null && cm.getColorSpace().getType() == ColorSpace.TYPE_GRAY && cm.getNumComponents() == 1)
			type = COLOR_GRAY;
		else
			type = COLOR_RGB;
		return new PngImageEncoder(image.getWidth(), image.getHeight(), type, icm);
	}

	/**
	 * Sets the PNG row filter, one of the FILTER_ constants.
	 * Unknown values select no filtering.
	 */
	public void setFilterType(int filterType) {
		// Relies on the filter constants running without gaps from 0 to 4.
		this.filterType = (filterType >= FILTER_NONE && filterType <= FILTER_PAETH) ? filterType : FILTER_NONE;
	}

	/**
	 * Sets the deflate compression level: 0 (none) to 9 (best), or -1 for
	 * the default level.
	 */
	public void setCompressionLevel(int compressionLevel) {
		this.compressionLevel = (compressionLevel >= -1 && compressionLevel <= 9) ? compressionLevel : Deflater.DEFAULT_COMPRESSION;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** @return the PNG color type, one of the COLOR_ constants. */
	public int getColorType() {
		return colorType;
	}

	/** @return the bit depth of a sample; always 8. */
	public int getBitDepth() {
		return 8;
	}

	/** @return the palette of a palette image, else null. */
	public IndexColorModel getPalette() {
		return palette;
	}

	/** @return the number of bytes of one pixel. */
	public int getBytesPerPixel() {
		switch (colorType) {
		case COLOR_RGB: return 3;
		case COLOR_RGB_ALPHA: return 4;
		// Grayscale and palette pixels take one byte.
		default: return 1;
		}
	}

	/**
	 * Filters and compresses the pixels of the image.
	 * @param image the image given to {@link #create}.
	 * @return the zlib stream of the image data.
	 * @throws IOException if compression fails.
	 */
	public byte[] encodeImageData(RenderedImage image) throws IOException {
		Raster raster = image.getData();
		ColorModel cm = image.getColorModel();
		int x0 = raster.getMinX(), y0 = raster.getMinY();
		int bpp = getBytesPerPixel();
		// e.g. width 100 in RGBA gives 400 bytes; the filtered row has one more for the filter
		// type.
		int rowLength = width * bpp;
		byte[] row = new byte[rowLength];
		// Starts zeroed, so the first row predicts from zeros above it, as PNG requires.
		byte[] prior = new byte[rowLength];
		byte[] filtered = new byte[rowLength + 1];
		Object pixel = null;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Deflater deflater = new Deflater(compressionLevel);
		DeflaterOutputStream zip = new DeflaterOutputStream(bytes, deflater);
		try {
			for (int y = 0; y < height; y++) {
				int p = 0;
				for (int x = 0; x < width; x++) {
					if (colorType == COLOR_PALETTE) {
						row[p++] = (byte) raster.getSample(x0 + x, y0 + y, 0);
						continue;
					}
					pixel = raster.getDataElements(x0 + x, y0 + y, pixel);
					// Every colour goes through getRGB as 8-bit ARGB; grayscale takes the low byte
					// of it.
					int rgb = cm.getRGB(pixel);
					switch (colorType) {
					case COLOR_GRAY:
						row[p++] = (byte) rgb;
						break;
					case COLOR_RGB:
						row[p++] = (byte) (rgb >> 16);
						row[p++] = (byte) (rgb >> 8);
						row[p++] = (byte) rgb;
						break;
					default:
						row[p++] = (byte) (rgb >> 16);
						row[p++] = (byte) (rgb >> 8);
						row[p++] = (byte) rgb;
						// Alpha is the top byte, shifted unsigned.
						row[p++] = (byte) (rgb >>> 24);
						break;
					}
				}
				filterRow(row, prior, filtered, bpp);
				zip.write(filtered, 0, filtered.length);
				// The unfiltered row becomes the prior row; the old prior buffer is overwritten by
				// the next row.
				byte[] swap = prior; prior = row; row = swap;
			}
			zip.finish();
		} finally {
			// Frees the deflater's native memory even when compression fails.
			deflater.end();
		}
		return bytes.toByteArray();
	}

	/**
	 * Applies the filter to one row; the filter type byte goes first.
	 */
	private void filterRow(byte[] row, byte[] prior, byte[] out, int bpp) {
		out[0] = (byte) filterType;
		int n = row.length;
		for (int i = 0; i < n; i++) {
			int raw = row[i] & 0xFF;
			// Bytes left of the first pixel count as 0.
			int left = (i >= bpp) ? (row[i - bpp] & 0xFF) : 0;
			int up = prior[i] & 0xFF;
			int upLeft = (i >= bpp) ? (prior[i - bpp] & 0xFF) : 0;
			int predicted;
			switch (filterType) {
			case FILTER_SUB: predicted = left; break;
			case FILTER_UP: predicted = up; break;
			// Average of the unsigned values, rounded down.
			case FILTER_AVERAGE: predicted = (left + up) >> 1; break;
			case FILTER_PAETH: predicted = paeth(left, up, upLeft); break;
			default: predicted = 0; break;
			}
			// The byte cast keeps the difference modulo 256.
			out[i + 1] = (byte) (raw - predicted);
		}
	}

	/** The Paeth predictor of the PNG specification. */
	private static int paeth(int a, int b, int c) {
		int p = a + b - c;
		int pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
		// Ties go to a, then b, then c.
		if (pa <= pb && pa <= pc) return a;
		if (pb <= pc) return b;
		return c;
	}
}
