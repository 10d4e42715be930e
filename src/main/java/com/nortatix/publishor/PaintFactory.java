package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Utilities for parsing paints.
 *
 */
public class PaintFactory implements TypeCodes, AreaAttributes
{
	private PaintFactory()
	{
		super();
	}

	/**
	* Converts a color or gradient paint for device use.
	* Other paints are returned unchanged.
	* @param paint
	* @return Paint
	*/
	public static Paint toDevicePaint(Paint paint)
	{
		Paint value = null;
		// Colors are lightened and gradients converted to RGB. Any other paint, null included,
		// passes through unchanged.
		if (paint instanceof Color)
			value = ColorFactory.lighten((Color)paint);
		else if (paint instanceof GradientPaint)
			value = GradientFactory.toRgbGradient((GradientPaint)paint);
		else
			value = paint;
		return value;
	}

	/**
	* Converts a color or gradient paint back to RGB.
	* Other paints are returned unchanged.
	* @param paint
	* @return Paint
	*/
	public static Paint toRgbPaint(Paint paint)
	{
		Paint value = null;
		if (paint instanceof Color)
			value = ColorFactory.darken((Color)paint);
		else if (paint instanceof GradientPaint)
			value = GradientFactory.toBgrGradient((GradientPaint)paint);
		else
			value = paint;
		return value;
	}

	/**
	* Returns an array of paint definitions parsed from the specified string.
	* Parsing stops at the end of the string or at the first error.
	* PARAM text
	* PARAM pp  the string position where to start the parsing
	*/
	public static PaintDefinition[] parsePaints(String text, ParsePosition pp)
	{
		// A null position starts parsing at index 0.
		if (pp==null) pp = new ParsePosition(0);
		List paints = new ArrayList();
		int stringLength = text.length();
		try
		{
			// At least one parse is always attempted, even on empty text. An exception ends the
			// loop silently and keeps the paints already read, which may include nulls from
			// createPaint.
			do
			{
				PaintParameters paintParameters = new PaintParameters(text, pp);
				paints.add(createPaint(paintParameters));
			}
			while (pp.getIndex() < stringLength);
		}
		catch (Exception _e) {}
		return (PaintDefinition[])paints.toArray(new PaintDefinition[0]);
	}

	/**
	* Create a paint according to the specified parameters.
	* Returns null when the parameters are null, or when they name
	* neither a texture nor a first color.
	* PARAM paintParameters
	*/
	public static PaintDefinition createPaint(PaintParameters paintParameters)
	{
		if (paintParameters==null) return null;
		PaintDefinition paint = null;

		// With a texture: cyclic with a color gives TexturedFill, cyclic without a color gives
		// TexturePaintValue, and non-cyclic gives ImagePaint. Without a texture and without a
		// first color, the result is null.
		if (paintParameters.getTextureName()!=null)
		{
			if (paintParameters.isCyclic())
			{
				Color color = paintParameters.getFirstColor();  // color
				if (color!=null)
				{
					if (paintParameters.getSecondColor()!=null)
					{
						paint = new TexturedFill(paintParameters);
					}
					else
					{
						// A lone color gets its darkened copy as the second color.
						PaintParameters params = new PaintParameters(
							color, // color1
							ColorFactory.darken(color), // color2
							paintParameters.getTextureName(), // texture
							paintParameters.getStartDirection(), // DIRECTION
							paintParameters.getMode(), // mode
							paintParameters.getCropRect(), // texture rect
							paintParameters.isCyclic(), // cyclic
							paintParameters.getAlpha(), // alpha value
							paintParameters.getSecondAlpha()); // alpha value
						paint = new TexturedFill(params);
					}
				}
				else
				{
					// Pattern
					paint = new TexturePaintValue(paintParameters);
				}
			}
			else
			{
				// Image
				paint = new ImagePaint(paintParameters);
			}
		}
		else
		{
			Color firstColor = paintParameters.getFirstColor();
			if (firstColor!=null)
			{
				if (paintParameters.getSecondColor()!=null)
				{
					paint = new GradientPaintWrapper(paintParameters);
				}
				else
				{
					Number dir = paintParameters.getStartDirection();
					Number mode = paintParameters.getMode();

					// Only a color with no direction and no mode becomes a flat fill. Either one
					// turns it into a gradient.
					if (dir==null && mode==null)
					{
						// simple color
						paint = new RectPaint(ColorFactory.setAlpha(firstColor, paintParameters.getAlphaValue()));
					}
					else
					{
						paintParameters = new PaintParameters (
							firstColor,
							ColorFactory.darken(firstColor),
							paintParameters.getTextureName(),
							dir,
							mode,
							paintParameters.getCropRect(),
							paintParameters.isCyclic(),
							paintParameters.getAlpha(),
							paintParameters.getSecondAlpha());
						paint = new GradientPaintWrapper(paintParameters);
					}
				}
			}
		}
		return paint;
	}

	/**
	* Create a paint according to the specified object class.
	* PARAM o
	* @exception com.nortatix.core.InvalidParameterException
	*/
	public static PaintDefinition toPaint(Object o) throws InvalidParameterException
	{
		// Null is rejected, unlike in createPaint.
		if (o==null) throw new InvalidParameterException("PaintFactory:toPaint");
		PaintDefinition paint = null;
		if (o instanceof PaintParameters)
		{
			paint = createPaint((PaintParameters)o);
		}
		else if (o instanceof Color)
		{
			paint = new RectPaint((Color)o);
		}
		else if (o instanceof Number)
		{
			// The number is packed RGB with alpha ignored, so 0xFF0000 gives opaque red.
			paint = new RectPaint(new Color(((Number)o).intValue()));
		}
		else
		{
			// Anything else is parsed from its toString text.
			PaintParameters paintParameters = new PaintParameters(o.toString(), null);
			paint = createPaint(paintParameters);
		}
		return paint;
	}
}
