package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * Helpers for shapes, clips and font render contexts.
 */
public class ShapeUtil
{
	private ShapeUtil()
	{
	}

	/**
	 * Returns the bounds of a shape, or null for no shape.
	 */
	public static Rectangle2D getBounds(Shape shape)
	{
		return (shape != null) ? shape.getBounds2D() : null;
	}

	/**
	 * Returns a shape as a rectangle: a rectangle itself, any other shape
	 * its bounds.
	 */
	public static Rectangle2D toRectangle(Shape shape)
	{
		if (shape == null)
			return null;
		// The rectangle itself is returned, not a copy, so changing the result changes the shape.
		if (shape instanceof Rectangle2D)
			return (Rectangle2D)shape;
		return shape.getBounds2D();
	}

	/**
	 * Returns the rectangle spanned by a box given by two corners.
	 */
	public static Rectangle2D toRectangle(RectBox box)
	{
		if (box == null)
			return null;
		// Corners may come in any order; min picks the top left and abs drops the sign of width
		// and height.
		double x = Math.min(box.getX1(), box.getX2());
		double y = Math.min(box.getY1(), box.getY2());
		return new Rectangle2D.Double(x, y, Math.abs(box.getWidth()),
			Math.abs(box.getHeight()));
	}

	/**
	 * Returns the outline of laid out glyphs.
	 */
	public static Shape toShape(GlyphVector glyphs)
	{
		return glyphs.getOutline();
	}

	/**
	 * Returns the outline of laid out glyphs.
	 */
	public static Shape getShape(GlyphVector glyphs)
	{
		return toShape(glyphs);
	}

	/**
	 * Returns the area a graphics draws into, in user space: its clip, or
	 * else the bounds of its device.
	 */
	public static Shape getClip(Graphics2D graphics)
	{
		Shape clip = graphics.getClip();
		// Graphics2D gives its clip in user space already.
		if (clip != null)
			return clip;
		GraphicsConfiguration config = graphics.getDeviceConfiguration();
		// No clip and no device configuration give null, which ShapeFill treats as nothing to
		// fill.
		if (config == null)
			return null;
		Rectangle2D device = config.getBounds();
		try
		{
			AffineTransform inverse = graphics.getTransform().createInverse();
			// Device bounds are mapped back into user space: under a scale of 2, a 200 by 100
			// device is 100 by 50 user units.
			return inverse.createTransformedShape(device);
		}
		catch (NoninvertibleTransformException e)
		{
			// A singular transform cannot be inverted, so the device bounds are returned unmapped.
			return device;
		}
	}

	/**
	 * Returns the area a graphics draws into, in user space.
	 * @see #getClip(Graphics2D)
	 */
	public static Shape transformShape(Graphics2D graphics)
	{
		return getClip(graphics);
	}

	/**
	 * Creates a font render context without transform that antialiases
	 * text if the hints ask for it; fractional metrics are used if the flag
	 * is set or the hints ask for them.
	 */
	public static FontRenderContext createFontRenderContext(
		RenderingHints hints, boolean fractionalMetrics)
	{
		boolean antialias = false;
		boolean fractional = fractionalMetrics;
		if (hints != null)
		{
			// Either the text or the general antialiasing hint turns text antialiasing on.
			antialias = RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(
				hints.get(RenderingHints.KEY_TEXT_ANTIALIASING))
				|| RenderingHints.VALUE_ANTIALIAS_ON.equals(
				hints.get(RenderingHints.KEY_ANTIALIASING));
			// Hints can only add fractional metrics; they never turn off a set flag.
			fractional = fractional
				|| RenderingHints.VALUE_FRACTIONALMETRICS_ON.equals(
				hints.get(RenderingHints.KEY_FRACTIONALMETRICS));
		}
		// A null transform means identity.
		return new FontRenderContext(null, antialias, fractional);
	}

	/**
	 * Creates a font render context from the hints of a graphics.
	 * @see #createFontRenderContext(RenderingHints, boolean)
	 */
	public static FontRenderContext getHints(Graphics2D graphics,
		boolean fractionalMetrics)
	{
		// Same result as deriveHints on the graphics' hints.
		return createFontRenderContext(graphics.getRenderingHints(),
			fractionalMetrics);
	}

	/**
	 * Creates a font render context from rendering hints.
	 * @see #createFontRenderContext(RenderingHints, boolean)
	 */
	public static FontRenderContext deriveHints(RenderingHints hints,
		boolean fractionalMetrics)
	{
		return createFontRenderContext(hints, fractionalMetrics);
	}
}
