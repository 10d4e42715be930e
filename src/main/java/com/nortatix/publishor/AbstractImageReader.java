package com.nortatix.publishor;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

/**
 *  Abstract base class for ImageSource implementations used to process source image
 *	data.
 */
public abstract class AbstractImageReader implements ImageSource
{
	/**
	 *  Reader for acquiring new raster data,
	 */
	public MarkableDataInput source;

	/**
	 *  Context describing the data.
	 */
	public Duplicable parameters;

	/**
	 *  Constructor for the AbstractImageReader object
	 *
	 *@param  in  Stream reader for the source content
	 */
	public AbstractImageReader(MarkableDataInput in, Duplicable info)
	{
		source = in;
		parameters = info;
	}

	public AbstractImageReader(InputStream in, Duplicable info)
	{
		// A plain stream is wrapped in a CountingInputStream so that source always offers the
		// MarkableDataInput interface.
		source = new CountingInputStream(in);
		parameters = info;
	}

	/**
	 *  Gets the context information for this data source.
	 *
	 *@return    The sourceInfo value
	 */
	public Duplicable getSourceInfo()
	{
		return parameters;
	}

	/**
	 *  Sets the context information for this data source to the specified object.
	 *
	 *@param  info  The new sourceInfo value
	 */
	public void setSourceInfo(Duplicable info)
	{
		parameters = info;
	}

	/**
	 *  Gets the input data source for this data source.
	 *
	 *@return    The input data source
	 */
	public MarkableDataInput getColorSpace()
	{
		// Returns the same source reader held since construction.
		return source;
	}

	/**
	 *  Gets the number of embedded bitmap images (defaults to 1).
	 *
	 *@return                   The number of images contained in this object
	 *@exception  IOException
	 */
	public int countImages()
		throws IOException
	{
		// Single-image default; readImage() and readRaster() always ask for index 0, so subclasses
		// with more images must override this.
		return 1;
	}

	/**
	 *  Gets the raster of the first image.
	 *
	 *@return                              A raster containing image
	 *      information from this image context.
	 *@exception  java.io.IOException
	 */
	public Raster readRaster()
		throws java.io.IOException
	{
		return readRaster(0);
	}

	/**
	 *  Gets the raster attributed to the specified image.
	 *
	 *@param  index                    The image to obtain a raster for
	 *@return                          The raster value
	 *@exception  java.io.IOException
	 */
	public Raster readRaster(int index)
		throws IOException
	{
		// readImage(index) must not return null here; getData returns the whole image as one
		// Raster, not a single tile.
		return readImage(index).getData();
	}

	/**
	 *  Gets the first image.
	 *
	 *@return                              An image extracted from this image context.
	 * @exception  IOException
	 */
	public RenderedImage readImage()
		throws IOException
	{
		return readImage(0);
	}

	/**
	 *  Gets the image identified by the specified index.
	 *
	 *@param  index                    The image to obtain
	 *@return                          The image value
	 *@exception  java.io.IOException
	 */
	public abstract RenderedImage readImage(int index)
		throws IOException;
}
