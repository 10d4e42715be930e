package com.nortatix.publishor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * Helpers deriving the lighter and darker variants of plain AWT paints
 * (colors and two color gradients), as paint definitions do with derive
 * and invert. Other paints are returned unchanged.
 */
public class PaintUtil
{
	private PaintUtil()
	{
	}

	/**
	 * Returns the lighter variant of a paint (see PaintDefinition.derive).
	 */
	public static Paint toDevicePaint(Paint paint)
	{
		if (paint instanceof Color)
			return ColorFactory.lighten((Color)paint);
		if (paint instanceof GradientPaint)
		{
			GradientPaint gradient = (GradientPaint)paint;
			return new GradientPaint(gradient.getPoint1(),
				ColorFactory.lighten(gradient.getColor1()),
				gradient.getPoint2(),
				ColorFactory.lighten(gradient.getColor2()),
				gradient.isCyclic());
		}
		return paint;
	}

	/**
	 * Returns the darker variant of a paint (see PaintDefinition.invert).
	 */
	public static Paint toRgbPaint(Paint paint)
	{
		if (paint instanceof Color)
			return ColorFactory.darken((Color)paint);
		if (paint instanceof GradientPaint)
		{
			GradientPaint gradient = (GradientPaint)paint;
			return new GradientPaint(gradient.getPoint1(),
				ColorFactory.darken(gradient.getColor1()),
				gradient.getPoint2(),
				ColorFactory.darken(gradient.getColor2()),
				gradient.isCyclic());
		}
		return paint;
	}
}
