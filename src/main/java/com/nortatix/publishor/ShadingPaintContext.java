package com.nortatix.publishor;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Base of the paint contexts of shadings: gives subclasses a raster of
 * RGB samples placed at the device area asked for, which they fill pixel
 * by pixel in {@link #getRaster}.
 */
public abstract class ShadingPaintContext implements PaintContext
{
	/** Model of the samples: 8 bit RGB components without alpha. */
	protected ColorModel colorModel;

	/** Device bounds of the area painted. */
	protected Rectangle deviceBounds;

	/** User space bounds of the area painted. */
	protected Rectangle2D userBounds;

	/** User space to device space. */
	protected AffineTransform transform;

	protected RenderingHints hints;

	/** Raster reused between calls of the same size. */
	private transient WritableRaster raster;

	public ShadingPaintContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		// Samples are always 8 bit opaque sRGB bytes; subclasses fill the raster in this layout.
		this.colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
			false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
		this.deviceBounds = deviceBounds;
		this.userBounds = userBounds;
		this.transform = xform;
		this.hints = hints;
	}

	public void dispose()
	{
		// The next getRaster call then allocates a fresh raster.
		raster = null;
	}

	public ColorModel getColorModel()
	{
		return colorModel;
	}

	/**
	 * Returns a raster covering the given device area (its minimum
	 * coordinates are <code>x</code> and <code>y</code>).
	 */
	public Raster getRaster(int x, int y, int w, int h)
	{
		// A raster of the same size is reused, so its contents from the previous call remain until
		// overwritten; a caller must not keep it across calls.
		if (raster == null || raster.getWidth() != w || raster.getHeight() != h)
			raster = colorModel.createCompatibleWritableRaster(w, h);
		// The child shares the raster's data and starts at x, y, so subclasses write pixels at
		// device coordinates: getRaster(100, 50, 16, 16) covers 100..115 by 50..65.
		return raster.createWritableTranslatedChild(x, y);
	}
}
