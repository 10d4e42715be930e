package com.nortatix.publishor;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes images through a <code>javax.imageio.ImageReader</code>. An
 * instance may be reused for subsequent <code>readImage()</code> calls.
 */
public final class ImageReaderWrapper extends RasterReader {

	private ImageReader reader;

	/**
	 * @param reader a <code>javax.imageio.ImageReader</code>.
	 * @throws ClassCastException if the object is not an ImageReader.
	 */
	public ImageReaderWrapper(Object reader) {
		this.reader = (ImageReader) reader;
	}

	/**
	 * Disposes of the given <code>javax.imageio.ImageReader</code>, printing
	 * any exception instead of throwing it.
	 */
	public static void disposeQuietly(Object reader) {
		// The cast is inside the try, so a non-ImageReader argument is printed rather than thrown.
		try {
			((ImageReader) reader).dispose();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Tells whether the reader recognizes the first bytes of an image.
	 */
	public boolean accepts(byte[] header) {
		ImageReaderSpi spi = reader.getOriginatingProvider();
		// Without a provider the signature cannot be checked, so the header counts as not
		// recognized.
		if (spi == null || header == null) return false;
		try {
			ImageInputStream in = ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(header));
			try {
				return spi.canDecodeInput(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			// An I/O error while probing also counts as not recognized.
			return false;
		}
	}

	/**
	 * Decodes the first image of the stream.
	 * @param name the image name.
	 * @param in the encoded image.
	 * @param decodePixels ignored; the pixels are always decoded.
	 * @return the decoded image.
	 * @throws IOException if the reader fails.
	 */
	public DrawableImage readImage(String name, InputStream in, boolean decodePixels) throws IOException {
		ImageInputStream iis = ImageIO.createImageInputStream(in);
		// ImageIO returns null when no installed stream provider handles the input.
		if (iis == null) throw new IOException("ImageReaderWrapper:readImage:No image input stream for '" + name + "'");
		try {
			// One reader serves every call; holding its lock keeps the setInput, read and reset of
			// two threads from interleaving.
			synchronized (reader) {
				try {
					// Forward-only seeking and ignored metadata: only image 0 is read.
					reader.setInput(iis, true, true);
					BufferedImage image = reader.read(0);
					return new ImageBuffer(name, image, getMimeType());
				} finally {
					// Reset even on failure, so the reader holds no stream and can take the next
					// input.
					reader.reset();
				}
			}
		} finally {
			iis.close();
		}
	}

	/** @return the first MIME type of the reader, null if unknown. */
	private String getMimeType() {
		ImageReaderSpi spi = reader.getOriginatingProvider();
		String[] types = (spi != null) ? spi.getMIMETypes() : null;
		return (types != null && types.length > 0) ? types[0] : null;
	}

	/** Clears the input of the reader. */
	public void reset() {
		reader.reset();
	}

	/** Returns null: the signatures are checked by the reader itself. */
	public byte[][] getData() {
		return null;
	}

	public String toString() {
		return "ImageReaderWrapper";
	}
}
