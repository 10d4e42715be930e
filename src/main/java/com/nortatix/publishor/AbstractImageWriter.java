package com.nortatix.publishor;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractImageWriter implements ImageWriter2 {
	public OutputStream output;
	public Duplicable2 params;

	public AbstractImageWriter(OutputStream output, Duplicable2 params) {
		this.output = output;
		this.params = params;
	}
	public Duplicable2 getParams() {
		return params;
	}
	public void setParams(Duplicable2 params) {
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
