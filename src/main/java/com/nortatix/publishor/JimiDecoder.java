package com.nortatix.publishor;

import com.sun.jimi.core.Jimi;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uses the Jimi image library to read image files of one MIME type.
 */
public final class JimiDecoder extends RasterReader {

	/** The MIME type given to the decoded images. */
	private String mimeType;

	/**
	 * @param mimeType The MIME type of the images this decoder reads.
	 */
	public JimiDecoder(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Decodes the stream with Jimi.
	 * @param name the image name.
	 * @param in the encoded image.
	 * @param decodePixels ignored; the image is always decoded.
	 * @return the decoded image.
	 * @throws IOException if Jimi can not read the image.
	 */
	public DrawableImage readImage(String name, InputStream in, boolean decodePixels) throws IOException {
		// The stream is read as given; the MIME type only labels the result and the error.
		Image image = Jimi.getImage(in);
		// A null result from Jimi becomes an IOException that names the type and the image.
		if (image == null)
			throw new IOException("JimiDecoder:readImage:Decoding of '" + mimeType + "' image '" + name + "' failed");
		return ImageUtils.wrapImage(name, image, mimeType);
	}

	/** Does nothing. */
	public void reset() {
	}

	/** Returns null: Jimi does not tell signatures. */
	public byte[][] getData() {
		return null;
	}

	public String toString() {
		return "JimiDecoder";
	}
}
