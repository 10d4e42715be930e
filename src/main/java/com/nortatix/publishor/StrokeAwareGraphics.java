/*
 * Wraps a Graphics2D so that outline drawing can be turned off for a stroke that would leave no
 * width, and so that fonts and device lookups can be redirected. setStroke always passes the
 * stroke on and then recomputes drawEnabled, which each draw method here checks before calling the
 * delegate. setFont may swap in a substitute font. The device object answers
 * getDeviceConfiguration or getGraphicsDevice depending on its type.
 */
package com.nortatix.publishor;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * Graphics wrapper that can skip outline drawing when the
 * current stroke, applied to a short probe line, yields
 * a shape without any width.
 */

public class StrokeAwareGraphics extends DelegatingGraphics
{
	public boolean substituteFonts;
	public Object device;
	public boolean strokeAware;

	/**
	 * Starts true and changes only in setStroke. While it is false, each overridden draw call does
	 * nothing.
	 */
	private transient boolean drawEnabled = true;

	/**
	 * A vertical unit segment. A stroke whose outline of it has horizontal extent draws visibly.
	 */
	private static final Shape probeLine = new Line2D.Double(0, 0, 0, 1);

	public StrokeAwareGraphics(Graphics2D graphics, Object device, boolean substituteFonts, boolean strokeAware)
	{
		super(graphics);
		this.device = device;
		this.substituteFonts = substituteFonts;
		this.strokeAware = strokeAware;
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		if (drawEnabled)
			delegate.drawArc(x,y, width,height, startAngle,arcAngle);
	}
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		if (drawEnabled)
			delegate.drawLine(x1,y1, x2,y2);
	}
	public void drawOval(int x, int y, int width, int height)
	{
		if (drawEnabled)
			delegate.drawOval(x,y, width,height);
	}
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		if (drawEnabled)
			delegate.drawPolygon(xPoints,yPoints, nPoints);
	}
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
		if (drawEnabled)
			delegate.drawPolyline(xPoints,yPoints, nPoints);
	}
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		if (drawEnabled)
			delegate.drawRoundRect(x,y, width,height, arcWidth,arcHeight);
	}

	public void setFont(Font font)
	{
		// Only FontBase fonts are swapped, and only when substituteFonts is set. A null substitute
		// keeps the given font.
		if (substituteFonts && font instanceof FontBase)
		{
			Font font2 = ((FontBase)font).getSubstituteFont();
			if (font2 != null)
				font = font2;
		}
		super.setFont(font);
	}

	public void draw(Shape s)
	{
		if (drawEnabled)
			delegate.draw(s);
	}

	public GraphicsConfiguration getDeviceConfiguration()
	{
		return (device instanceof GraphicsConfiguration) ?
			(GraphicsConfiguration)device : super.getDeviceConfiguration();
	}
	public void setStroke(Stroke s)
	{
		delegate.setStroke(s);
		if (strokeAware && s != null)
		{
			// A zero-width BasicStroke is not probed, and drawing stays on. For other strokes the
			// probe line is outlined: a BasicStroke of width 2 gives bounds from x -1 to 1, a
			// width of 2, so drawing stays enabled.
			if (s instanceof BasicStroke && ((BasicStroke)s).getLineWidth() == 0f)
				drawEnabled = true;
			else
			{
				Shape shape = s.createStrokedShape(probeLine);
				drawEnabled = (ShapeUtil.getBounds(shape).getWidth() > 0);
			}
		}
		else drawEnabled = true;
	}
	public GraphicsDevice getGraphicsDevice()
	{
		return (device instanceof GraphicsDevice) ? (GraphicsDevice)device : null;
	}
}
