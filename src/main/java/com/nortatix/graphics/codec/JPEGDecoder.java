package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.core.Strings;
import com.nortatix.publishor.ImageBuffer;
import com.nortatix.publishor.RasterReader;
import com.nortatix.publishor.DrawableImage;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

/**
 *	Decodes JPEG images using the Sun JPEG codec.
 */
public class JPEGDecoder extends RasterReader implements Dynamic {
	/** Sun Java JPEG decoder */
	private JPEGImageDecoder decoder = null;

	/**
	 *	Never accepts a byte signature.
	 *	@return	always false
	 */
	public boolean accepts(byte[] buffer) {
		// With false here and null from getData, this decoder is never chosen by byte signature.
		return false;
	} // accepts()

	/**
	 *	Decodes a JPEG image using the default JPEGCodec decoder.
	 *	@param	name	the decoded image name
	 *	@param	stream	the InputStream containing the encoded image
	 *	@param	strict	unused
	 */
	public DrawableImage readImage(String name, InputStream stream, boolean strict) throws IOException {
		// Exceptions other than IOException are rethrown as IOException, so callers only handle
		// one checked type.
		try {
			// A new codec decoder is created for each call and kept until reset() clears it.
			decoder = JPEGCodec.createJPEGDecoder(stream);
			BufferedImage image = decoder.decodeAsBufferedImage();
			return new ImageBuffer(name, image, "image/jpeg");
		}
		catch (IOException x) { throw x; }
		catch (Exception x) { throw new IOException(Strings.toString(x)); }
	} // decode()

	/**
	 *	Releases the current decoder.
	 */
	public void reset() {
		decoder = null;
	} // reset()

	/**
	 *	Returns no signature data.
	 *	@return	null
	 */
	public byte[][] getData() {
		return (byte[][])null;
	} // getData()

	/**
	 *	Returns a printable representation of this decoder.
	 */
	public String toString() {
		return "JPEGDecoder";
	} // toString()

} // JPEGDecoder
