/*
 * Small replacement for the Sun JPEG codec (com.sun.image.codec.jpeg), which
 * is no longer available in the JDK. Only the members Publishor calls are
 * here; the encoding and decoding work is done through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Factory of the JPEG encoders and decoders.
 */
public class JPEGCodec {

	private JPEGCodec() {
	}

	/**
	 * Creates a decoder reading a JPEG stream.
	 * @param src the JPEG data.
	 * @return the decoder.
	 */
	public static JPEGImageDecoder createJPEGDecoder(InputStream src) {
		return new Decoder(src);
	}

	/**
	 * Creates an encoder with the given parameters.
	 * @param dest the target stream.
	 * @param param the encoding parameters, may be null.
	 * @return the encoder.
	 */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest, JPEGEncodeParam param) {
		return new Encoder(dest, param);
	}

	/**
	 * Returns the default encoding parameters for an image.
	 * @param image the image to be encoded.
	 * @return parameters with the default quality 0.75.
	 */
	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new Param();
	}

	/** The encoding parameters: the quality. */
	private static class Param implements JPEGEncodeParam {
		private float quality = 0.75f;

		public void setQuality(float quality, boolean forceBaseline) {
			this.quality = Math.max(0f, Math.min(1f, quality));
		}

	}

	/** Decoder reading through javax.imageio. */
	private static class Decoder implements JPEGImageDecoder {
		private InputStream src;

		Decoder(InputStream src) {
			this.src = src;
		}

		public BufferedImage decodeAsBufferedImage() throws IOException {
			BufferedImage image = ImageIO.read(src);
			if (image == null)
				throw new IOException("JPEGImageDecoder:Not a JPEG stream");
			return image;
		}
	}

	/** Encoder writing through the javax.imageio JPEG writer. */
	private static class Encoder implements JPEGImageEncoder {
		private OutputStream dest;
		private JPEGEncodeParam param;

		Encoder(OutputStream dest, JPEGEncodeParam param) {
			this.dest = dest;
			this.param = param;
		}

		public void encode(BufferedImage image) throws IOException {
			Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
			if (!writers.hasNext())
				throw new IOException("JPEGImageEncoder:No JPEG writer available");
			ImageWriter writer = (ImageWriter) writers.next();
			ImageOutputStream ios = ImageIO.createImageOutputStream(dest);
			try {
				writer.setOutput(ios);
				ImageWriteParam wp = writer.getDefaultWriteParam();
				if (param instanceof Param) {
					wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					wp.setCompressionQuality(((Param) param).quality);
				}
				writer.write(null, new IIOImage(image, null, null), wp);
				ios.flush();
			} finally {
				writer.dispose();
				ios.close();
			}
		}
	}
}
