/*
 * Fills a shape with a paint chosen from the background type held by AbstractBackground; paint
 * passes the graphics clip to paintShape, which does the work.
 */
package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;

public class PaintedBackground extends AbstractBackground implements Background
{
	public PaintedBackground ( BackgroundSpec bgDef )
	{
		super(bgDef);
	}

	/**
	 * The same MIME type is returned whatever toFile is.
	 */
	public String describe ( boolean toFile )
	{
		return "application/octet-stream";
	}

	public Shape transformShape ( Shape shape )
	{
		// A null shape becomes an empty Area, so callers always get a non-null shape.
		return shape == null ? new Area() : shape;
	}

	public void paint ( Graphics2D g2d )
	{
		paintShape(g2d, ShapeUtil.getClip(g2d));
	}

	public void paintShape ( Graphics2D g2d, Shape shape )
	{
		if (g2d != null && shape != null)
		{
			Number bgType = this.getBackgroundType();

			if (bgType != null)
			{
				PaintDefinition bgPD = null;

				// Types 0, 5, 6 and 7 share the generic background object; any other value, such
				// as 4, leaves bgPD null and nothing is drawn.
				switch (bgType.shortValue())
				{
					case 0:
					case 5:
					case 6:
					case 7:
						bgPD = this.getBackgroundObject();
						break;
					case 1:
						bgPD = this.getColorBackground();
						break;
					case 2:
						bgPD = this.getImageBackground();
						break;
					case 3:
						bgPD = this.getPatternBackground();
						break;
				}

				if (bgPD != null)
				{
					// The previous paint is restored after the fill so the caller's Graphics2D
					// keeps its state.
					Paint op = g2d.getPaint();
					g2d.setPaint(bgPD.createPaint(ShapeUtil.getBounds(shape)));
					g2d.fill(shape);
					g2d.setPaint(op);
				}
			}
		}
	}

	public String getLabel ( )
	{
		return null;
	}
}
