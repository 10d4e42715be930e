package com.nortatix.publishor;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A raster and its color model presented as an image.
 */
public class RasterImage extends BufferedImage {

	/**
	 * @param raster the pixels; copied unless writable and located at 0,0.
	 * @param colorModel the color model of the pixels.
	 */
	public RasterImage(Raster raster, ColorModel colorModel) {
		super(colorModel, toWritable(raster), colorModel.isAlphaPremultiplied(), null);
	}

	private static WritableRaster toWritable(Raster raster) {
		// BufferedImage accepts only a writable raster whose origin is 0,0.
		if (raster instanceof WritableRaster && raster.getMinX() == 0 && raster.getMinY() == 0)
			return (WritableRaster) raster;
		WritableRaster copy = raster.createCompatibleWritableRaster(raster.getWidth(), raster.getHeight());
		// The negative offsets move the copy's origin to 0,0; a raster at minX 10 is shifted by
		// -10.
		copy.setRect(-raster.getMinX(), -raster.getMinY(), raster);
		return copy;
	}
}
