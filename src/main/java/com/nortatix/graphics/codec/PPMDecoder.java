package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.ImageBuffer;
import com.nortatix.publishor.RasterReader;
import com.nortatix.publishor.DrawableImage;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Hashtable;

/**
 *	Decoder for plain-text PPM files.
 */
public class PPMDecoder extends RasterReader implements Dynamic {
	/**
	 *	The direct color model for this image type.
	 */
	public static final ColorModel DIRECT_COLOR_MODEL = new DirectColorModel(
		ColorSpace.getInstance(ColorSpace.CS_sRGB), 32,
		0x00FF0000, 0x0000FF00, 0x000000FF, 0x00000000, false,
		DataBuffer.TYPE_INT);

	/**
	 *	Signature byte sequences for detecting decoders.
	 */
	private static final byte SIGNATURES[][] = { {'P', '3'} };

	/**
	 * This counter is shared by all instances and only advanced inside the synchronized nextName.
	 */
	private static long counter = 0; // Used to generate names: file(counter)

	/**
	 *	Decodes a PPM image.
	 *	@param	name	the decoded image name (unused; a unique name is generated)
	 *	@param	stream	the InputStream containing the encoded image
	 *	@param	strict	unused
	 */
	public DrawableImage readImage(String name, InputStream stream, boolean strict) throws IOException {
		// Read image information from InputStream
		StreamTokenizer stok = new StreamTokenizer(new InputStreamReader(stream));
		// Text from '#' to the end of the line is skipped wherever it appears.
		stok.commentChar('#');

		// Expect a magic number word
		if (stok.nextToken() != StreamTokenizer.TT_WORD)
			throw new IOException("PPMDecoder:decode:Unexpected first token:"+stok.sval);
		// Get width and height
		if (stok.nextToken() != StreamTokenizer.TT_NUMBER)
			throw new IOException("PPMDecoder:decode:Unexpected width:"+stok.sval);
		// StreamTokenizer yields doubles, so adding 0.5 rounds to the nearest integer before
		// truncation.
		int width = (int)(stok.nval + 0.5); // Get rid of rounding error
		if (stok.nextToken() != StreamTokenizer.TT_NUMBER)
			throw new IOException("PPMDecoder:decode:Unexpected height:"+stok.sval);
		int height = (int)(stok.nval + 0.5); // Get rid of rounding error
		// Get the maximum sample value; samples are scaled to 0..255
		if (stok.nextToken() != StreamTokenizer.TT_NUMBER)
			throw new IOException("PPMDecoder:decode:Unexpected maximum value:"+stok.sval);
		// This scale maps samples to 0..255. For example, a maximum of 15 gives scale 17, so 15
		// becomes 255. A non-positive maximum leaves the samples unscaled.
		double scale = (stok.nval > 0) ? 255.0 / stok.nval : 1.0;

		// Get properties and name copies
		Hashtable properties = new Hashtable();

		// Create compatible raster
		WritableRaster raster = DIRECT_COLOR_MODEL.createCompatibleWritableRaster(width, height);

		// Create a buffered image with unique name
		ImageBuffer bufferedImage = new ImageBuffer(nextName(),
		   DIRECT_COLOR_MODEL, raster, DIRECT_COLOR_MODEL.isAlphaPremultiplied(), properties, "image/ppm");

		// Read data values into the buffered image
		int red, green, blue;
		// Pixels are read row by row, three numbers each. Running out of data ends in an
		// IOException at the first missing value.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				// Read red, green and blue values
				if (stok.nextToken() != StreamTokenizer.TT_NUMBER)
					throw new IOException("PPMDecoder:decode:Unexpected red value:"+stok.sval);
				// With a maximum of 15, a sample of 7 gives 7*17+0.5 = 119.5, which becomes 119.
				red = ((int)(stok.nval*scale+0.5)) << 16;
				if (stok.nextToken() != StreamTokenizer.TT_NUMBER)
					throw new IOException("PPMDecoder:decode:Unexpected green value:"+stok.sval);
				green = ((int)(stok.nval*scale+0.5)) << 8;
				if (stok.nextToken() != StreamTokenizer.TT_NUMBER)
					throw new IOException("PPMDecoder:decode:Unexpected blue value:"+stok.sval);
				blue = (int)(stok.nval*scale+0.5);
				// Write the RGB integer value
				bufferedImage.setRGB(x, y, red | green | blue);
			}

		return bufferedImage;

    } // decode()

	/**
	 *	Does nothing.
	 */
	public void reset() {
	} // reset()

	/**
	 *	Returns the signature byte sequences of this decoder.
	 *	@return	the decoder input data
	 */
	public byte[][] getData() {
		// The only signature is the two bytes "P3".
		return SIGNATURES;
	} // getData()

	/**
	 *	Returns a printable representation of this decoder.
	 */
	public String toString() {
		return "PPMDecoder";
	} // toString()

	/**
	 *	Generates an image name for decoding images into ImageBuffer
	 *	instances.
	 */
	private static synchronized String nextName() {
		// This yields names such as ppm0, ppm1 and so on, unique within the running process.
		return "ppm" + (counter++);
	} // nextName()

} // PPMDecoder
