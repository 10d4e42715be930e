package com.nortatix.publishor;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Decodes images with a codec of the Java Advanced Imaging library
 * (<code>com.sun.media.jai.codec.ImageCodec</code>), accessed by reflection
 * so that JAI is needed only at run time.
 */
public final class JaiDecoder extends RasterReader {

	private Object codec;
	private String mimeType;

	/**
	 * @param codec a <code>com.sun.media.jai.codec.ImageCodec</code>.
	 * @param mimeType the MIME type given to the decoded images.
	 */
	public JaiDecoder(Object codec, String mimeType) {
		this.codec = codec;
		this.mimeType = mimeType;
	}

	/**
	 * Decodes the first image of the stream.
	 * @param name the image name.
	 * @param in the encoded image.
	 * @param decodePixels ignored; the pixels are always decoded.
	 * @return the decoded image.
	 * @throws IOException if the codec fails.
	 */
	public DrawableImage readImage(String name, InputStream in, boolean decodePixels) throws IOException {
		try {
			Object param = ImageLoader.getDecodeParamClass(codec);
			Object formatName = ReflectionUtil.invokeMethod(codec, "getFormatName", null, null);
			// Static ImageCodec.createImageDecoder, called by reflection with the codec's format
			// name, the stream and the decode parameters; Class.forName fails when JAI is absent.
			Object decoder = ReflectionUtil.invoke(null, "createImageDecoder",
				new Class[] { String.class, InputStream.class, Class.forName(ImageLoader.JAI_DECODE_PARAM_CLASS) },
				new Object[] { formatName, in, param }, ImageLoader.JAI_CODEC_CLASS);
			RenderedImage image = (RenderedImage) ReflectionUtil.invokeMethod(decoder, "decodeAsRenderedImage", null, null);
			return new ImageBuffer(name, image, mimeType);
		} catch (InvocationTargetException ex) {
			// The exception thrown inside JAI is unwrapped, so an IOException reaches the caller
			// with its own type.
			Throwable t = ex.getTargetException();
			if (t instanceof IOException) throw (IOException) t;
			throw new PdfIOException("JaiDecoder:readImage", t);
		} catch (Exception ex) {
			throw new PdfIOException("JaiDecoder:readImage", ex);
		}
	}

	/** Does nothing. */
	public void reset() {
	}

	/** Returns null: JAI checks the signatures itself. */
	public byte[][] getData() {
		return null;
	}

	public String toString() {
		return "JaiDecoder";
	}
}
