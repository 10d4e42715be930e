package com.nortatix.publishor;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Base of the paint contexts of axial shadings; the same as
 * {@link ShadingPaintContext}, under the name AxialShading uses.
 */
public abstract class AxialShadingPaintContext extends ShadingPaintContext
{
	/**
	 * Passes every argument to ShadingPaintContext unchanged. This class adds no state.
	 */
	public AxialShadingPaintContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		super(model, deviceBounds, userBounds, xform, hints);
	}
}
