/*
 * Decodes a raw multi-band image from the "CONTENTS" stream of the inherited storage stream into a
 * DrawableImage, caching the result so the ImageParser paths that call createImage (parse2,
 * getPaintable) decode it only once. Three packed ints (band count, width, height) are read first,
 * then a fixed-size header block is skipped or dumped. A byte-backed raster is built whose layout
 * depends on the band count, wrapped in an ImageBuffer, and finally filled from the stream through
 * the shared byte array.
 */
package com.nortatix.ms.img;

import com.nortatix.publishor.BitMaskColorModel;
import com.nortatix.publishor.ImageBuffer;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.DrawableImage;
import com.nortatix.publishor.RenderConstants;

import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

/**
 * <p>The MS Photo Editor creates multi-band <code>application/x-msphotoed</code> images,
 *  with a 816-byte header.
 * 
 * <h4>ALGORITHM</h4>
 * Raw pixel data immediately follows the standard image attributes.
 * 
 */
public class PhotoEdParser extends ImageParser
{
	/** Number of bytes in the header **/
	private static final int HEADER_SIZE = 816;
	/** Whether to dump the header contents to standard error **/
	private static boolean dumpHeader = false;
	/**
	 * Set on the first createImage call and returned unchanged afterwards; transient, so default
	 * serialization leaves it out.
	 */
	private transient DrawableImage cachedImage;


	/**
	 * Creates a PhotoEd parser.
	 * 
	 */
	public PhotoEdParser()
	{
		// With a null output stream, ImageParser.getContentType reports SVG and flushImage takes
		// its SVG drawing path; the PNG type applies only when an output stream is present.
		super(false/* quiet */, null/* params */, null/* storage */, null/* outputStream */, "image/png"/* mimeType */);
	}


	/**
	 * Obtains a decoder for this image.
	 * 
	 */
	public DrawableImage createImage() throws Exception
	{
		// Decoding happens once; later calls return the same image even if the underlying stream
		// has changed.
		if (cachedImage == null)
		{
			OleInputStream ois;
			RenderConstants params;


			ois = stream.openStream("CONTENTS");
			params = ois.getRenderConstants();

			{
				int nb, w, h;
				byte[] data;
				ColorModel cm;
				DataBufferByte db;
				SampleModel sm;
				Point p;
				String name;
				WritableRaster wr;
				ColorSpace cs;


				// The render id keeps names distinct per embedded object, e.g. an id of 7 gives
				// "photoed_7".
				name = "photoed_" + params.getId();

				/* Band count (1, 2, or 3) */
				nb = ois.readPackedInt();

				/* Width, height */
				w = ois.readPackedInt();
				h = ois.readPackedInt();
				// Zero sizes pass and yield empty buffers; the band count is only validated later
				// by the switch, after the header bytes are consumed.
				if ((w < 0) || (h < 0))
					throw new Exception("PhotoEdParser:parse:Invalid size:" + w + " x " + h + " x " + nb);

				/* Skip to image data */
				if (dumpHeader)
				{
					// The dump path consumes the same HEADER_SIZE bytes the skip would, so pixel
					// reading starts at the same place either way.
					int v;
					byte[] buf;


					buf = new byte[HEADER_SIZE];
					ois.readFully(buf);
					for (int i = 0; i < buf.length; i++)
					{
						// Masking prints bytes unsigned, e.g. a stored -1 prints as 255.
						v = 255 & buf[i];
						System.err.print(" " + v);
					}
					System.err.println();
				}
				else
					ois.skip(HEADER_SIZE);

				/* Raster backed directly by the pixel buffer */
				p = new Point(0, 0);
				{
					int cnt;


					// Pixel count per band plane, e.g. 100 x 50 gives 5000.
					cnt = w * h;
					switch (nb)
					{
						// One byte per pixel, grey, scanline stride w, single band at offset 0.
						case 1:
						{
							int[] bo;


							cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
							data = new byte[cnt];
							db = new DataBufferByte(data, data.length);
							bo = new int[] { 0 };
							sm = new ComponentSampleModel(DataBuffer.TYPE_BYTE, w, h, 1, w, bo);
							cm = new ComponentColorModel(cs, null, false, false, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
							break;
						}

						// Still one byte per pixel; only the low five bits are used as grey, e.g.
						// byte 37 gives 37 & 31 = 5.
						case 2:
						{
							int[] mask;
							BitMaskColorModel cms;


							/* Not sure about packing strategy here */
							cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
							data = new byte[cnt];
							db = new DataBufferByte(data, data.length);
							mask = new int[] { (1 << 5) - 1 };
							sm = new SinglePixelPackedSampleModel(DataBuffer.TYPE_BYTE, w, h, mask);
							cms = new BitMaskColorModel(cs, 5, 0x1F, 0, false/* hasAlpha */, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
							cm = cms;
							break;
						}

						// Interleaved RGB, three bytes per pixel with stride 3 * w; for w = 10,
						// pixel (2, 1) starts at 30 + 6 = 36.
						case 3:
						{
							int[] bo;


							cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
							data = new byte[3 * cnt];
							db = new DataBufferByte(data, data.length);
							bo = new int[] { 0, 1, 2 };
							sm = new ComponentSampleModel(DataBuffer.TYPE_BYTE, w, h, nb, nb * w, bo);
							cm = new ComponentColorModel(cs, null, false, false, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
							break;
						}

						default:
							throw new Exception("PhotoEdParser:parse:Invalid number of bands:" + nb);
					}

					// The raster wraps the same data array, so the readFully below still fills the
					// image after the ImageBuffer is created.
					wr = Raster.createWritableRaster(sm, db, p);
					cachedImage = new ImageBuffer(name, cm, wr, false/* isAlphaPremultiplied */, null/* props */, "application/x-msphotoed" /*mimeType*/);
					// Reads exactly cnt bytes for one or two bands, or 3 * cnt for three.
					ois.readFully(data);
				}
			}
		}
		return cachedImage;
	}
}
