/*
 * Small replacement for the Jimi image library (com.sun.jimi.core.Jimi),
 * which is no longer available. Only the members Publishor calls are here;
 * the reading and writing is done through javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * Static access to the image readers and writers, by MIME type.
 */
public class Jimi {

	private Jimi() {
	}

	/**
	 * @return the MIME types images can be written in.
	 */
	public static String[] getEncoderTypes() {
		return ImageIO.getWriterMIMETypes();
	}

	/**
	 * @return the MIME types images can be read from.
	 */
	public static String[] getDecoderTypes() {
		return ImageIO.getReaderMIMETypes();
	}

	/**
	 * Returns the writer used for a MIME type.
	 * @param mimeType the MIME type.
	 * @return the javax.imageio writer, null if the type is not supported.
	 */
	public static Object createTypedJimiWriter(String mimeType) {
		Iterator writers = ImageIO.getImageWritersByMIMEType(mimeType);
		return writers.hasNext() ? writers.next() : null;
	}

	/**
	 * Returns the reader used for a MIME type.
	 * @param mimeType the MIME type.
	 * @return the javax.imageio reader, null if the type is not supported.
	 */
	public static Object createTypedJimiReader(String mimeType) {
		Iterator readers = ImageIO.getImageReadersByMIMEType(mimeType);
		return readers.hasNext() ? readers.next() : null;
	}

	/**
	 * Reads an image of any supported format.
	 * @param in the encoded image.
	 * @return the image, null if the format is not recognized or reading fails.
	 */
	public static Image getImage(InputStream in) {
		try {
			return ImageIO.read(in);
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * Writes an image in the format of a MIME type.
	 * @param mimeType the MIME type, e.g. "image/png".
	 * @param image the image; images that are not rendered images are drawn
	 *        into a buffered image first.
	 * @param out the target stream.
	 * @throws IOException if the type is not supported or writing fails.
	 */
	public static void putImage(String mimeType, Image image, OutputStream out) throws IOException {
		Iterator writers = ImageIO.getImageWritersByMIMEType(mimeType);
		if (!writers.hasNext())
			throw new IOException("Jimi:putImage:No encoder for " + mimeType);
		ImageWriter writer = (ImageWriter) writers.next();
		RenderedImage rendered;
		if (image instanceof RenderedImage)
			rendered = (RenderedImage) image;
		else {
			BufferedImage buffer = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = buffer.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
			rendered = buffer;
		}
		try {
			javax.imageio.stream.ImageOutputStream ios = ImageIO.createImageOutputStream(out);
			try {
				writer.setOutput(ios);
				writer.write(rendered);
				ios.flush();
			} finally {
				ios.close();
			}
		} catch (IOException ex) {
			throw new IOException("Jimi:putImage:" + ex.getMessage());
		} finally {
			writer.dispose();
		}
	}
}
