package com.nortatix.ms.img;

import com.nortatix.ms.MSOLEParserContext;
import com.nortatix.ms.ole.AbstractOLEParser;
import com.nortatix.ms.ole.OLEParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.DocParseException;
import com.nortatix.publishor.ImageCompleteObserver;
import com.nortatix.publishor.ImageLoader;
import com.nortatix.publishor.PaintableWrapper;
import com.nortatix.publishor.PdfIOException;
import com.nortatix.publishor.DrawableImage;
import com.nortatix.publishor.Renderable;
import com.nortatix.publishor.SvgGraphics2DBase;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * <p>Base class for embedded image handlers.
 * 
 * <p>Keeps track of one or more images in an embedded component.
 * 
 */
public abstract class ImageParser extends AbstractOLEParser implements OLEParser
{
	/************************************************************************
	 ************************************************************************
	 ********************************* Creation *****************************
	 ************************************************************************
	 ************************************************************************/
	/**
	 * Creates an image parser.
	 * 
	 * @param	quiet Whether to suppress reporting errors and warnings.
	 * @param	params Conversion parameters.
	 * @param	storage OLE storage tree.
	 * @param	os The underlying output stream, in the event direct raster image encoding is requested; <code>null</code> otherwise.
	 * @param	mimeType The desired output MIME type.
	 */
	public ImageParser(boolean quiet, URLParameters params, MSOLEParserContext storage, OutputStream os, String mimeType)
	{
		super(quiet, params, storage, os, mimeType);
	}


	/************************************************************************
	 ************************************************************************
	 ******************************* Parser API *****************************
	 ************************************************************************
	 ************************************************************************/
	/**
	 * To be implemented by extensions.
	 * 
	 */
	public abstract DrawableImage createImage() throws Exception;


	/**
	 * Gets the MIME type of the output.
	 * 
	 */
	public String getContentType()
	{
		String res;


		// The two results match the two branches of flushImage: the requested type when raster
		// bytes go to the stream, SVG otherwise.
		if (outputStream != null)
			res = mimeType;
		else
			res = "image/svg+xml";
		return res;
	}


	/**
	 * Parses this entry (the OLEParser method).
	 * 
	 */
	public void parse() throws IOException, SAXException
	{
		parse2();
	}


	/**
	 * Parses this entry.
	 * 
	 */
	public void parse2() throws IOException, SAXException
	{
		try
		{
			flushImage(createImage());
		}
		catch (Exception exc)
		{
			// Every failure from decoding or writing, including the PdfIOException from
			// flushImage, leaves here wrapped in a DocParseException.
			throw new DocParseException("ImageParser:parse:Parsing failed", exc);
		}
	}


	/**
	 * Helper to flush an image.
	 * 
	 */
	public void flushImage(DrawableImage image) throws IOException
	{
		try
		{
			// With an output stream set, the image is encoded straight to it. Otherwise it is
			// drawn into an SVG graphics that emits events to the content handler.
			if (outputStream != null)
				ImageLoader.writeImage(image, mimeType, null, outputStream);
			else
			{
				int w, h;
				ContentHandler handler;
				Rectangle2D.Float box;
				SvgGraphics2DBase g2d;

					
				w = image.getWidth(null);
				h = image.getHeight(null);
				// The SVG box has the image's pixel size at origin 0,0; a 640 x 480 image gives a
				// 640 x 480 box.
				box = new Rectangle2D.Float(0f, 0f, w, h);
				handler = getContentHandler();
				g2d = SvgGraphics2DBase.create2((byte) 0/* prodType */, handler, true/* inline */, box);

				/* Draw again once the image has completed loading */
				{
					ImageCompleteObserver icb;


					icb = new ImageCompleteObserver();
					// drawAt returns false while pixels are still arriving. In that case the image
					// is drawn a second time, without an observer, once loading completes. If
					// waitForComplete returns false, only the first partial draw is emitted.
					if (!image.drawAt(g2d, 0f, 0f, icb))
						if (icb.waitForComplete())
							image.drawAt(g2d, 0f, 0f, null);
				}
				// Disposed only after the possible second draw, so both draws go to the same
				// graphics.
				g2d.dispose();
			}
		}
		catch (Exception exc)
		{
			throw new PdfIOException("ImageParser:flushImage", exc);
		}
	}


	/**
	 * Gets a paint delegate.
	 * 
	 */
	public Renderable getPaintable() throws SAXException
	{
		try
		{
			// Calls createImage again; subclasses that cache return the image already decoded by
			// parse.
			return new PaintableWrapper(createImage());
		}
		catch (Exception exc)
		{
			throw new DocParseException("ImageParser:getPaintable", exc);
		}
	}
}
