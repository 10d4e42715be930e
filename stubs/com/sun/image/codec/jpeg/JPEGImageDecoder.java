/*
 * Small replacement for the Sun JPEG codec (com.sun.image.codec.jpeg), which
 * is no longer available in the JDK, working through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Decodes a JPEG stream; made by {@link JPEGCodec#createJPEGDecoder}.
 */
public interface JPEGImageDecoder {

	/**
	 * Decodes the stream into an image.
	 * @return the decoded image.
	 * @throws IOException if reading fails or the data is not JPEG.
	 */
	public BufferedImage decodeAsBufferedImage() throws IOException;
}
