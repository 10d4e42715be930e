package com.nortatix.publishor;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes images to an output stream with a set of parameters.
 *
 * @see AbstractImageWriter
 */
public interface ImageStreamWriter {

	/** @return the writing parameters. */
	public ImageWriterParams getParams();

	/** Sets the writing parameters. */
	public void setParams(ImageWriterParams params);

	/** @return the stream the images are written to. */
	public OutputStream getOutput();

	/**
	 * Writes an image.
	 * @param input the image.
	 * @throws IOException if writing fails.
	 */
	public void writeImage(RenderedImage input) throws IOException;

	/**
	 * Writes the pixels of a raster interpreted with a color model.
	 * @param input the pixels.
	 * @param colorModel the color model of the pixels.
	 * @throws IOException if writing fails.
	 */
	public void writeRaster(Raster input, ColorModel colorModel) throws IOException;
}
