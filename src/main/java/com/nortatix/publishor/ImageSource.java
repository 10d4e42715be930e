package com.nortatix.publishor;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;

/**
* Interface for accessing an image source.
*/
public interface ImageSource
{
	/**
	* Return the source information of the image.
	* @return source information
	*/
	public abstract Duplicable getSourceInfo();

	/**
	* Return the color space.
	*/
	public MarkableDataInput getColorSpace();

	/**
	* Set the source information of the image.
	* @param	source			source information
	*/
	public abstract void setSourceInfo(Duplicable source);

	/**
	* Return the number of subimages.
	* @return number of subimages
	*/
	public abstract int countImages()
		throws IOException;

	/**
	* Read the raster.
	* @return pixel raster
	*/
	public abstract Raster readRaster()
		throws IOException;

	/**
	* Read the raster of a subimage.
	* @param index index of subimage
	* @return pixel raster
	*/
	public abstract Raster readRaster(int index)
		throws IOException;

	/**
	* Read the image.
	* @return image instance
	*/
	public abstract RenderedImage readImage()
		throws IOException;

	/**
	* Read a subimage.
	* @param index index of subimage
	* @return image instance
	*/
	public abstract RenderedImage readImage(int index)
		throws IOException;
}
