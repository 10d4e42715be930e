package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.core.Strings;
import com.nortatix.publishor.ImageOptions;
import com.nortatix.publishor.ImageEncoderBase;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 *	Encodes images into JPEG format using the Sun JPEG codec.
 */
public class JPEGEncoder extends ImageEncoderBase implements Dynamic {
	/** Sun Java JPEG encoder */
	private JPEGImageEncoder encoder = null;

	// Compression constants
	private static final float HIGH_COMPRESSION_QUALITY           = 0.25f;
	/**
	 * Quality runs opposite to compression: "high" compression uses 0.25 and "none" uses 1.0, on
	 * the codec's 0 to 1 scale.
	 */
	private static final float MEDIUM_COMPRESSION_QUALITY         = 0.50f;
	private static final float LOW_COMPRESSION_QUALITY            = 0.75f;
	private static final float NO_COMPRESSION_QUALITY             = 1.0f;

	/**
	 *	Encode an image into JPEG format.
	 *
	 *	@param	image	the image
	 *	@param	properties	the properties defining how the image is to be
	 *						encoded
	 *	@param	stream	the target OutputStream for the encoded image
	 *	@throws	IOException	If there is an I/O exception
	 */
	public void encode(RenderedImage image, ImageOptions properties, OutputStream stream) throws IOException {
		BufferedImage bimage = null;
		if (!(image instanceof BufferedImage)) { // This encoder requires an AWT BufferedImage
			// Copy data to BufferedImage (i.e. Image)
			ColorModel cm = image.getColorModel();
			// The raster comes from the source color model, so the BufferedImage constructor
			// accepts the pair.
			WritableRaster raster = image.copyData(cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight()));
			// Properties extends Hashtable, so it can be passed straight to the BufferedImage
			// constructor.
			Properties awtProps = new Properties(); // BufferedImage wants a Hashtable
			String[] names = image.getPropertyNames();
			if (names != null)
				for (int i = 0; i < names.length; i++)
					awtProps.put(names[i], image.getProperty(names[i]));
			bimage = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), awtProps);
		}
		else
			bimage = (BufferedImage)image;

		// Strip any alpha band before encoding
		if (bimage.getColorModel().hasAlpha())
			bimage = removeAlpha(bimage);

		try {
			// Get the default encoding parameters
			JPEGEncodeParam param = JPEGCodec.getDefaultJPEGEncodeParam(bimage);

			// Get the compression method
			String compressMethod = options.getProperty("compression");

			// Set the compression quality (if specified)
			if (compressMethod != null) { // Compression specified
				// Names match without regard to case; any other value keeps the codec's default
				// quality.
				if (compressMethod.equalsIgnoreCase("none"))
					param.setQuality(NO_COMPRESSION_QUALITY, false);
				else if (compressMethod.equalsIgnoreCase("low"))
					param.setQuality(LOW_COMPRESSION_QUALITY, false);
				else if (compressMethod.equalsIgnoreCase("medium"))
					param.setQuality(MEDIUM_COMPRESSION_QUALITY, false);
				else if (compressMethod.equalsIgnoreCase("high"))
					param.setQuality(HIGH_COMPRESSION_QUALITY, false);
			}

			// Create encoder and encode the image
			encoder = JPEGCodec.createJPEGEncoder(stream, param);
			encoder.encode(bimage);
			// The caller's stream is flushed but not closed.
			stream.flush();
		}
		catch (IOException x) { throw x; }
		catch (Exception x) { throw new IOException(Strings.toString(x)); }
    } // encode()

	/**
	 *	Returns a printable representation of this encoder.
	 */
	public String toString() {
		return "JPEGEncoder";
	} // toString()

	/**
	 *	Removes any alpha band from an image.
	 *	@param	image	the BufferedImage
	 *	@return	a copy of the BufferedImage or <code>image</code> if no change
	 */
	private BufferedImage removeAlpha(BufferedImage image) {

		// Get source image dimensions
		int width  = image.getWidth();
		int height = image.getHeight();

		// Get destination color model
		ColorModel destCM = null;
		// Only the four packed ARGB and ABGR types are converted; any other type, even one with
		// alpha, is returned unchanged.
		switch (image.getType()) {
		case BufferedImage.TYPE_INT_ARGB:
		case BufferedImage.TYPE_INT_ARGB_PRE:
			// A 24-bit model with RGB masks and no alpha mask reads the same int pixels and
			// ignores the top byte.
			destCM = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF, 0x00000000);
			break;
		case BufferedImage.TYPE_4BYTE_ABGR:
		case BufferedImage.TYPE_4BYTE_ABGR_PRE:
			ColorSpace destCS = ColorSpace.getInstance(ColorSpace.CS_sRGB);
			int destBitDepths[] = { 8, 8, 8 };
			// Three opaque 8-bit sRGB bands with no alpha, matching the three bands the child
			// raster keeps.
			destCM = new ComponentColorModel(destCS, destBitDepths, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
			break;
		default:
			return image;
		}

		// Get a compatible destination WritableRaster
		ColorModel cm = image.getColorModel();
		WritableRaster raster = image.getRaster();
		// Premultiplied colors are divided back out on a copy, so the caller's image is not
		// changed; otherwise the child raster below shares the source's pixel storage.
		if (cm.isAlphaPremultiplied()) {
			raster = image.copyData(cm.createCompatibleWritableRaster(width, height));
			cm.coerceData(raster, false);
		} // if premultiplied

		// Get underlying raster
		int x0 = raster.getMinX();
		// The band list {0, 1, 2} keeps red, green and blue and drops alpha, which is band 3 in
		// all four handled types.
		int y0 = raster.getMinY();

		// Get a subcomponent raster
		WritableRaster destRaster =
			raster.createWritableChild(x0, y0, width, height, x0, y0, new int[] {0, 1, 2});

		// Get properties from the source
		Hashtable properties = new Hashtable();
		String[] names = image.getPropertyNames();
		if (names != null)
			for (int i = 0; i < names.length; i++)
				properties.put(names[i], image.getProperty(names[i]));

		// Create an opaque destination image
		return new BufferedImage(destCM, destRaster, false, properties);
	} // removeAlpha()

} // JPEGEncoder
