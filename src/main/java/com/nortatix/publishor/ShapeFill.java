package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * Renders a paint definition (e.g. the fill of a background) by filling
 * the shapes it is given with the paint, spread over the shape's bounds.
 */
public class ShapeFill implements Renderable
{
	/** The paint that fills. */
	public PaintDefinition paint;

	public ShapeFill(PaintDefinition paint)
	{
		this.paint = paint;
	}

	public PaintDefinition getPaint()
	{
		return this.paint;
	}

	public String describe(boolean includeInternalDetails)
	{
		return (this.paint != null) ? this.paint.toString() : "";
	}

	/**
	 * A fill covers exactly the shape it fills.
	 */
	public Shape transformShape(Shape shape)
	{
		// An empty area stands for no shape, so callers get a shape covering nothing rather than
		// null.
		return (shape != null) ? shape : new Area();
	}

	public void paint(Graphics2D graphics)
	{
		// Without a shape the whole drawing area is filled; a null area makes paintShape do
		// nothing.
		paintShape(graphics, ShapeUtil.getClip(graphics));
	}

	public void paintShape(Graphics2D graphics, Shape shape)
	{
		if (graphics == null || shape == null || this.paint == null)
			return;
		// The paint is laid out over the shape's bounds, so a gradient spans just this shape.
		Paint fill = this.paint.createPaint(shape.getBounds2D());
		if (fill == null)
			return;
		Paint former = graphics.getPaint();
		graphics.setPaint(fill);
		graphics.fill(shape);
		// The former paint is put back so later drawing on the graphics is unaffected.
		graphics.setPaint(former);
	}

	/**
	 * The label of the image the paint fills with, if the paint has one.
	 */
	public String getLabel()
	{
		// Checked before Renderable, so a paint that is both gives its image's label.
		if (this.paint instanceof ContentSource)
		{
			DrawableImage image = ((ContentSource) this.paint).getContent();
			return (image != null) ? image.getLabel() : null;
		}
		if (this.paint instanceof Renderable)
			return ((Renderable) this.paint).getLabel();
		return null;
	}

	public String toString()
	{
		return describe(false);
	}
}
