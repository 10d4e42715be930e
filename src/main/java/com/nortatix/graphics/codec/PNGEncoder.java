package com.nortatix.graphics.codec;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.ImageBuffer;
import com.nortatix.publishor.OctreeColorReducer;
import com.nortatix.publishor.QuantizingFilter;
import com.nortatix.publishor.ImageOptions;
import com.nortatix.publishor.ImageEncoderBase;
import com.nortatix.publishor.PngImageEncoder;
import com.nortatix.publishor.PngStreamWriter;
import com.nortatix.publishor.WritableImage;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 *	Encodes images into PNG format, optionally as a palette image.
 */
public class PNGEncoder extends ImageEncoderBase implements Dynamic {
	/**
	 *	No compression quality
	 *	@see #setCompression(int)
	 */
	public static final int COMPRESSION_NONE = 0;

	/**
	 *	Lowest compression quality
	 *	@see #setCompression(int)
	 */
	public static final int COMPRESSION_LOW = 1;

	/**
	 *	Default compression quality, used for medium compression
	 *	@see #setCompression(int)
	 */
	public static final int COMPRESSION_DEFAULT = -1;

	/**
	 *	Highest compression quality
	 *	@see #setCompression(int)
	 */
	public static final int COMPRESSION_HIGH = 9;

	/**
	 * Both values are set together by setCompression and persist between encode calls.
	 */
	private int compressionLevel, filterType;

	/**
	 *	Construct an instance of the PNG encoder.
	 */
	public PNGEncoder() {
		// New encoders start at low compression with filter type 0.
		setCompression(COMPRESSION_LOW);
	} // PNGEncoder()

	/**
	 *	Encode an image into PNG format.
	 *
	 *	@param	image	the image
	 *	@param	properties	the properties defining how the image is to be
	 *						encoded
	 *	@param	stream	the target OutputStream for the encoded image
	 *	@throws	IOException	If there is an I/O exception
	 */
	public void encode(RenderedImage image, ImageOptions properties, OutputStream stream) throws IOException {
		// Set the compression method
		String compressMethod = options.getProperty("compression");
		// Unrecognized names leave whatever level an earlier call or setCompression set.
		if (compressMethod != null) {
			if (compressMethod.equalsIgnoreCase("none"))
				setCompression(COMPRESSION_NONE);
			else if (compressMethod.equalsIgnoreCase("low"))
				setCompression(COMPRESSION_LOW);
			else if (compressMethod.equalsIgnoreCase("medium"))
				setCompression(COMPRESSION_DEFAULT);
			else if (compressMethod.equalsIgnoreCase("high"))
				setCompression(COMPRESSION_HIGH);
		}

		// Output a palette image if the type property asks for it
		if ("palette".equals(options.getProperty("type"))) {
			// toPalette returns null when rendering is interrupted or the producer aborts or
			// reports an error.
			image = toPalette(image);
			if (image == null) throw new IOException("PNGEncoder:encode:Conversion to palette image failed");
		} // if palette

		// The encoder is configured for the image after any palette conversion.
		PngImageEncoder encoder = PngImageEncoder.create(image);
		encoder.setFilterType(filterType);
		encoder.setCompressionLevel(compressionLevel);

		(new PngStreamWriter(stream, encoder)).write(image);

		stream.flush();
	} // encode()

	/**
	 *	Returns a printable representation of this encoder.
	 */
	public String toString() {
		return "PNGEncoder";
	} // toString()

	/**
	 *	Sets the compression quality. The parameter should be one of the
	 *	constants defined by this class, e.g. COMPRESSION_HIGH. Any other value
	 *	sets the compression level to 1 (low compression).
	 *
	 *	@param	compression	the compression quality constant
	 */
	public void setCompression(int compression) {
		compressionLevel = compression;
		// The default case stores COMPRESSION_LOW and falls through, so for example 5 gives level
		// 1 with filter 0. COMPRESSION_DEFAULT (-1) uses filter 2 and COMPRESSION_HIGH (9) uses
		// filter 3.
		switch (compressionLevel) {
		case COMPRESSION_NONE:
			filterType = 0;
			break;
		default:
			compressionLevel = COMPRESSION_LOW; // unknown values fall back to low compression
			// no break
		case COMPRESSION_LOW:
			filterType = 0;
			break;
		case COMPRESSION_DEFAULT:
			filterType = 2;
			break;
		case COMPRESSION_HIGH:
			filterType = 3;
			break;
		} // switch
	} // setCompressionLevel()

	/**
	 *	Converts an image to an indexed-color palette image.
	 */
	private RenderedImage toPalette(RenderedImage image) {
		// Images that are already indexed are returned unchanged, and any "transparent" option is
		// ignored for them.
		if (image.getColorModel() instanceof IndexColorModel)
			return image;

		// Convert image to indexed-color palette
		String transparentColorStr = options.getProperty("transparent");
		int transparent = -1;
		boolean hasTransparent = false;
		// A missing or malformed color string makes decode throw, which leaves hasTransparent
		// false and gives no transparent entry.
		try { transparent = Color.decode(transparentColorStr).getRGB(); hasTransparent = true; }
		catch (Exception x) {}

		// The palette is limited to at most 256 entries.
		OctreeColorReducer indexer = new OctreeColorReducer(256, image);
		IndexColorModel icm = indexer.getPalette();
		int transparentIndex = -1;

		// If transparent color is specified, make this index 0 (transparent)
		if (hasTransparent) {
			transparentIndex = indexer.toIndex(0xFF000000 | transparent);

			// Copy the palette channels so they can be reordered
			int n = icm.getMapSize();
			byte[] r = new byte[n]; icm.getReds(r);
			byte[] g = new byte[n]; icm.getGreens(g);
			byte[] b = new byte[n]; icm.getBlues(b);
			byte[] a = new byte[n];

			// Build the palette, exchanging index 0 and index = transparentIndex
			for (int i= 0; i< n; i++) {
				a[i] = (byte)0xFF;
			}
			// Entries are swapped only when the transparent color is not already at index 0.
			if (transparentIndex > 0) {
				byte tmp = r[0]; r[0] = r[transparentIndex]; r[transparentIndex] = tmp;
				tmp = g[0]; g[0] = g[transparentIndex]; g[transparentIndex] = tmp;
				tmp = b[0]; b[0] = b[transparentIndex]; b[transparentIndex] = tmp;
			}
			// Only entry 0 becomes fully transparent; every other entry stays opaque.
			if (transparentIndex >= 0) {
				a[0] = 0x00;
			}

			// The bit depth is ceil(log2 n). For example, 256 entries give 8 bits and 100 entries
			// give 7.
			icm = new IndexColorModel(
				(int)Math.ceil(Math.log(n)/Math.log(2)),
				n,
				r, g, b, a);
		}

		ImageBuffer buffer = new ImageBuffer(null, image.getWidth(), image.getHeight(), icm, "image/png");

		// Construct filter to quantize image
		QuantizingFilter quantizer = new QuantizingFilter(indexer);
		FilteredImageSource renderedImage = new FilteredImageSource(toProducer(image), quantizer);

		// Implement ImageConsumer to wait for the filter to process the image
		var observer = new ImageConsumer() {
			private ImageProducer source;
			private WritableImage target;

			private int status;
			private boolean done;
			private static final int DONE_MASK =
				(ImageObserver.FRAMEBITS
				| ImageObserver.ALLBITS);
			private static final int ERROR_MASK =
				(ImageObserver.FRAMEBITS
				| ImageObserver.ALLBITS
				| ImageObserver.ERROR);

			{
				source = (ImageProducer)renderedImage;
				target = (WritableImage)buffer;
			} // initializer

			// Completion codes are turned into ImageObserver bits. Clearing done ends the wait
			// loop, and removing the consumer stops further delivery.
			public synchronized void imageComplete(int status) {
				done = false;
				this.status = status;
				switch(status) {
				case ImageConsumer.SINGLEFRAMEDONE:
					this.status |= ImageObserver.FRAMEBITS;
					break;
				case ImageConsumer.STATICIMAGEDONE:
					this.status |= ImageObserver.ALLBITS;
					break;
				case ImageConsumer.IMAGEABORTED:
					this.status |= ImageObserver.ABORT;
					break;
				default:
					this.status |= ImageObserver.ERROR | ImageObserver.ABORT;
					break;
				}
				source.removeConsumer(this);
				notifyAll();
			} // imageComplete()

			public void setColorModel(ColorModel model) {}

			public void setDimensions(int width, int height) {}

			public void setHints(int hintflags) {}

			public void setPixels(int x, int y, int w, int h, ColorModel model, byte pixels[], int off, int scansize) {
				for (int row = 0; row< h; row++)
					for (int col= 0; col< w; col++) {
						// The mask keeps indices 128 to 255 from turning into negative values.
						int c = model.getRGB(pixels[(row*scansize) + col + off] & 0xFF);
						target.setRGB(col+x, row+y, c);
					}
			} // setPixels()

			public void setPixels(int x, int y, int w, int h, ColorModel model, int pixels[], int off, int scansize) {
				for (int row = 0; row< h; row++)
					for (int col= 0; col< w; col++) {
						int c = model.getRGB(pixels[(row*scansize) + col + off]);
						target.setRGB(col+x, row+y, c);
					}
			} // setPixels()

			public void setProperties(Hashtable properties) {}

			public int getStatus() {
				return status;
			} // getStatus()

			public synchronized boolean await() throws InterruptedException {
				return await(0);
			} // await()

			public synchronized boolean await(long timeout) throws InterruptedException {
				// Once a run has finished or failed, later calls return its result without
				// starting production again.
				if ((status & ERROR_MASK) != 0) return (status & DONE_MASK) != 0;

				long endTime = timeout + System.currentTimeMillis();

				// done means production is running. It is set before production starts and cleared
				// by imageComplete.
				if (!done) {
					done = true;
					status &= ~ImageObserver.ABORT;
					// The producer may deliver on this same thread. The monitor is reentrant, so
					// imageComplete can finish before the loop, and then the loop is skipped.
					source.startProduction(this);
				}

				// A timeout of 0 waits until notified; a positive timeout can return before
				// completion.
				while (done) {
					long time = 0;
					if (timeout == 0)
						time = 0;
					else {
						time = endTime - System.currentTimeMillis();
						if (time <= 0) break;
					}

					wait(time);
				}

				return (status & DONE_MASK) != 0;
			} // await()
		}; //observer

		try { observer.await(); }
		catch (InterruptedException x) { System.err.println("interrupted rendering!"); return null; }
		// imageComplete sets ABORT for both aborted and failed production.
		if ((observer.getStatus() & ImageObserver.ABORT) != 0) { System.err.println("image fetch aborted or errored"); return null; }

		return buffer;	
	} // toPalette()

	/**
	 *	Utility convenience method to convert a RenderedImage to an ImageProducer.
	 */
	private ImageProducer toProducer(RenderedImage image) {
		// AWT images already have a producer; other images are copied into an ImageBuffer first.
		if (image instanceof Image) // Avoid redundant copy
			return ((Image)image).getSource();

		// Get image properties
		ColorModel cm = image.getColorModel();
		WritableRaster raster = image.copyData(cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight()));
		Hashtable properties = new Hashtable();
		String[] propNames = image.getPropertyNames();
		if (propNames != null)
			for (int i = 0; i < propNames.length; i++)
				properties.put(propNames[i], image.getProperty(propNames[i]));

		return (new ImageBuffer(null, cm, raster, cm.isAlphaPremultiplied(), properties, "image/png")).getSource();
	} // toProducer()

} // PNGEncoder
