package com.nortatix.publishor;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Base class of the image encoders that write little-endian binary formats.
 * Keeps the encoder parameters in {@link #options} and passes
 * {@link #write} on to {@link #encode}.
 */
public abstract class BinaryImageEncoder extends BinaryWriter implements ImageEncoder {

	/** Encoder parameters. Never null. */
	protected Properties options = new Properties();

	/**
	 * Encodes an image into the format of this encoder.
	 * @param image the image to encode.
	 * @param imageOptions options for the image, may be null.
	 * @param out the stream the encoded image is written to.
	 * @throws IOException if writing fails.
	 */
	public abstract void encode(RenderedImage image, ImageOptions imageOptions, OutputStream out) throws IOException;

	public void write(RenderedImage image, ImageOptions imageOptions, OutputStream out) throws IOException {
		encode(image, imageOptions, out);
	}

	/** Clears the encoder parameters. */
	public void reset() {
		// Replaced rather than cleared, so a table given to setParameters is never emptied.
		options = new Properties();
	}

	/** Sets the encoder parameters; null clears them. */
	public void setParameters(Properties p) {
		// The caller's own Properties is kept, so later changes by the caller show through. Null
		// becomes an empty table so options is never null.
		options = (p != null) ? p : new Properties();
	}
}
