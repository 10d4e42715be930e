package com.nortatix.publishor;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Wraps a paint definition and lays it out in fixed boundaries instead of
 * the bounds of the shape being filled.
 */
public class ShapeWrapper extends PaintWrapper
{
	/** Paint boundaries, in user space; null for the filled shape's bounds. */
	public Rectangle2D bounds;

	/**
	 * @param paint Wrapped paint definition.
	 * @param bounds Paint boundaries.
	 */
	public ShapeWrapper(PaintDefinition paint, Rectangle2D bounds)
	{
		super(paint);
		this.bounds = bounds;
	}

	public PaintContext createContext(
		ColorModel cm, Rectangle r,
		Rectangle2D rect2d, AffineTransform xform,
		RenderingHints rh)
	{
		// Only the user space bounds are replaced; a gradient then spans the fixed box even when a
		// smaller shape is filled. Device bounds and transform pass through.
		return super.createContext(cm, r, (bounds != null) ? bounds : rect2d, xform, rh);
	}

	public Paint createPaint(Rectangle2D rect2d)
	{
		// Same rule as createContext: fixed bounds win, else the bounds passed in.
		return super.createPaint((bounds != null) ? bounds : rect2d);
	}
}
