package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * Shape outline.
 */
public class ShapeOutline implements Renderable {

	// MEMBERS
	private String name;
	private Shape strokeShape;
	private Shape fillShape;
	private Shape extraShape;
	private Rectangle2D bounds;	// Shape bounds
	private ShapeStyle style;

	public ShapeOutline(String label, Rectangle2D bounds, Shape strokeShape, Shape fillShape, Shape extraShape,
			ShapeStyle style) {
		this.name = label;
		this.bounds = bounds;
		this.strokeShape = strokeShape;
		this.fillShape = fillShape;
		this.extraShape = extraShape;
		this.style = style;
	}

	// ACCESSORS

	public String describe(boolean detail) {
		// A fixed value. The detail flag does not change it.
		return "application/octet-stream";
	}

	/**
	 * Return the area covered when painting the specified shape with this outline.
	 *
	 * @param shape Shape to paint
	 * @return Shape to use as paint shape.
	 */
	public Shape transformShape(Shape shape) {
		// A null shape starts from an empty area. The result is always a fresh Area.
		Area outline = shape != null ? new Area(shape) : new Area();
		PaintDefinition paint;
		DashedStroke stroke;
		if (style != null) {
			paint = style.getPaint();
			stroke = style.getBorder();
			BackgroundSpec fillStyle = style.getFillStyle();
			if (fillStyle != null) {
				Renderable background = fillStyle.getPaintAdapter();
				if (background != null) {
					// Background coverage is the background's own transformShape of the same input
					// shape.
					outline.add(new Area(background.transformShape(shape)));
				}
			}
		} else {
			paint = null;
			stroke = null;
		}
		// Stroke, extra and fill add area only when a paint exists, which matches paintShape
		// drawing them only then.
		if (paint != null) {
			if (stroke != null) {
				// The stroke outlines strokeShape, not the shape argument.
				outline.add(new Area(stroke.createStrokedShape(strokeShape)));
			}
			if (extraShape != null)
				outline.add(new Area(extraShape));
			if (fillShape != null)
				outline.add(new Area(fillShape));
		}
		return outline;
	}

	/**
	 * Paint shape on canvas, using the shape derived from the graphics target.
	 *
	 * @param g2 Graphics target
	 */
	public void paint(Graphics2D g2) {
		paintShape(g2, ShapeUtil.transformShape(g2));
	}

	/**
	 * Paint shape path at specified position on canvas.
	 *
	 * @param g2 Graphics target
	 * @param shape Shape used to create the paint
	 */
	public void paintShape(Graphics2D g2, Shape shape) {
		if (g2 != null) {
			// Transform and clip are saved and restored in finally, so g2 gets both back even if
			// painting throws.
			AffineTransform t = g2.getTransform();
			Shape oldClip = g2.getClip();
			try {
				// Render style
				PaintDefinition paint;
				DashedStroke stroke;
				Renderable background;
				if (style != null) {
					paint = style.getPaint();
					stroke = style.getBorder();
					BackgroundSpec fillStyle = style.getFillStyle();
					if (fillStyle != null) {
						background = fillStyle.getPaintAdapter();
					} else {
						background = null;
					}
				} else {
					paint = null;
					stroke = null;
					background = null;
				}
				// Render background, if any.
				if (background != null) {
					AffineTransform at = g2.getTransform();
					// The clip is cleared so the background paints unclipped. It stays cleared
					// until the finally block.
					g2.setClip(null);
					background.paintShape(g2, strokeShape);
					// Undoes any transform change the background made before border and fill are
					// drawn.
					g2.setTransform(at);
				}
				// Render border and fill.
				if (paint != null) {
					// The paint is sized to the bounds of the shape argument, while drawing uses
					// the stored shapes.
					g2.setPaint(paint.createPaint(ShapeUtil.getBounds(shape)));
					if (stroke != null) {
						g2.setStroke(stroke);
						g2.draw(strokeShape);
					}
					// Drawn after the stroke, so extra and fill paint over the border.
					if (extraShape != null)
						g2.fill(extraShape);
					if (fillShape != null)
						g2.fill(fillShape);
				}
			} finally {
				g2.setTransform(t);
				g2.setClip(oldClip);
			}
		}
	}

    public Rectangle2D getBounds(){
		return bounds;
    }
    
    public String getLabel(){
		return name;
    }

}
