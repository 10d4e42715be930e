/*
 * Small replacement for the Sun JPEG codec (com.sun.image.codec.jpeg), which
 * is no longer available in the JDK, working through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Encodes images as JPEG; made by {@link JPEGCodec#createJPEGEncoder}.
 */
public interface JPEGImageEncoder {

	/**
	 * Encodes the image with the parameters given at creation.
	 * @param image the image, without alpha.
	 * @throws IOException if writing fails.
	 */
	public void encode(BufferedImage image) throws IOException;
}
