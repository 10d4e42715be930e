package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.QuantizingFilter;
import com.nortatix.publishor.ImageOptions;
import com.nortatix.publishor.ImageEncoderBase;
import com.nortatix.publishor.PdfIOException;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 *	Encodes images into GIF format using the Acme GIF encoder, which is
 *	looked up at runtime.
 */
public class GIFEncoder extends ImageEncoderBase implements Dynamic {
	/**
	 *	Maximum colors property key.
	 */
	public static final String MAX_COLORS_KEY = "maxcolors";

	/**
	 *	Default maximum colors.
	 */
	public static final int DEFAULT_MAX_COLORS = 256;

	/**
	 * Set once by the static initializer; it stays null when the Acme encoder class cannot be
	 * loaded, and every instance shares it.
	 */
	private static Class encoderClass;

	static {
		encoderClass = null;
		try { encoderClass = Class.forName("Acme.JPM.Encoders.GifEncoder"); }
		catch (Exception x) {
			// encoder not available; the constructor reports this
		} // catch
	} // static

	/**
	 *	Construct an instance of the GIF encoder.
	 *	@throws	InstantiationException	if the Acme GIF encoder is not available
	 */
	public GIFEncoder() throws InstantiationException {
		// Failing here means encode never runs with a null encoder class, so encode needs no null
		// check of its own.
		if (encoderClass == null)
			throw new InstantiationException("GIFEncoder:<init>:Runtime environment does not contain GIF encoder class Acme.JPM.Encoders.GifEncoder.");
	} // GIFEncoder()

	/**
	 *	Encode an image into GIF format.
	 *
	 *	@param	image	the image
	 *	@param	properties	the properties defining how the image is to be
	 *						encoded
	 *	@param	stream	the target OutputStream for the encoded image
	 *	@throws	IOException	If there is an I/O exception
	 */
	public void encode(RenderedImage image, ImageOptions properties, OutputStream stream) throws IOException {
		try {
			// The encoder is built reflectively from an ImageProducer and the target stream, so
			// this class has no compile-time dependency on the Acme library.
			Constructor ctor = encoderClass.getConstructor(new Class[] {
				Class.forName("java.awt.image.ImageProducer"),
				Class.forName("java.io.OutputStream")});

			// The Acme encoder requires an AWT Image as source
			Image awtImage = null;
			if (!(image instanceof Image)) {
				// Convert image to AWT Image by copying it to a BufferedImage
				ColorModel cm = image.getColorModel();
				// The raster is made compatible with the image's own color model, so the
				// BufferedImage below gets a valid model and raster pair.
				WritableRaster raster = image.copyData(cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight()));
				Hashtable properties0 = new Hashtable();
				String[] names = image.getPropertyNames();
				if (names != null)
					for (int i = 0; i < names.length; i++)
						properties0.put(names[i], image.getProperty(names[i]));
				awtImage = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), properties0);
			}
			else
				awtImage = (Image)image;

			// The maxcolors property limits the number of colors
			int maxcolors = DEFAULT_MAX_COLORS;
			String maxcolorsStr = options.getProperty(MAX_COLORS_KEY);
			if (maxcolorsStr != null) {
				try {
					// An unparsable value is reported on stderr and the default of 256 colors is
					// kept.
					maxcolors = Integer.parseInt(maxcolorsStr);
				}
				catch (NumberFormatException e) {
					System.err.println("GIFEncoder.encode(): Invalid maxcolors property value: "+e.getMessage());
				}
			}

			// Filter the image through the color reducer
			QuantizingFilter colorReducer = new QuantizingFilter(maxcolors, image);
			FilteredImageSource filteredSource = new FilteredImageSource(awtImage.getSource(), colorReducer);

			Object encoderInstance = ctor.newInstance(new Object[] { filteredSource, stream });

			// getDeclaredMethod on the direct superclass only finds a no-argument encode declared
			// in that class, not one inherited from higher up.
			Method encodeMethod = encoderClass.getSuperclass().getDeclaredMethod("encode", (Class[]) null);

			encodeMethod.invoke(encoderInstance, (Object[]) null);
		}
		catch (InvocationTargetException x) {
			// The reflective wrapper is removed so callers see the encoder's own IOException or
			// Error; any other cause becomes an IOException carrying its text.
			Throwable t = x.getTargetException();
			if (t instanceof IOException) throw (IOException)t;
			if (t instanceof Error) throw (Error)t;
			throw new IOException(getClass().getName()+":encode: "+t.toString());
		} // catch InvocationTargetException
		catch (Exception x) {
			// Reflection failures such as a missing constructor or method, access errors or
			// instantiation errors end up here.
			throw new PdfIOException(getClass().getName()+":encode", x);
		} // catch
	} // encode()

	/**
	 *	Returns a printable representation of this encoder.
	 */
	public String toString() {
		return "GIFEncoder";
	} // toString()

} // GIFEncoder
