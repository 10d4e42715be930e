/*
 * Base for image writers that keep an output stream and changeable writer parameters. Subclasses
 * implement writeImage, and writeRaster adapts a raster plus color model by wrapping both in a
 * RasterImage and passing that to writeImage.
 */
package com.nortatix.publishor;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractImageWriter implements ImageStreamWriter {
	public OutputStream output;
	public ImageWriterParams params;

	public AbstractImageWriter(OutputStream output, ImageWriterParams params) {
		this.output = output;
		this.params = params;
	}
	public ImageWriterParams getParams() {
		return params;
	}
	public void setParams(ImageWriterParams params) {
		this.params = params;
	}
	public OutputStream getOutput() {
		return output;
	}
	public abstract void writeImage(RenderedImage input) throws IOException;
	public void writeRaster(
		Raster input, ColorModel colorModel
	) throws IOException {
		writeImage(new RasterImage(input, colorModel));
	}
}
