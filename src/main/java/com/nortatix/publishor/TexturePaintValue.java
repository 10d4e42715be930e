/*
 * Wraps a texture image as an ImagePaint whose isRepeating always reports true. Its constructors
 * accept a TexturePaint, a prototype, an image id or a drawable image.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.TexturePaint;

public class TexturePaintValue
	extends ImagePaint
	implements TypedMarker
{
	static private final long serialVersionUID = 0;

	public TexturePaintValue()
	{
	}

	public TexturePaintValue
		(
		TexturePaint texturePaint
		)
	{
		// The TexturePaint is wrapped in a RectPaint before it reaches ImagePaint.
		super(new RectPaint(texturePaint));
	}

	public TexturePaintValue
		(
		TexturePaint texturePaint,
		String id
		)
	{
		super(new RectPaint(texturePaint), id);
	}

	public TexturePaintValue
		(
		PaintParameters proto
		)
	{
		super(proto);
	}

	public TexturePaintValue
		(
		String imageId
		) throws InvalidParameterException
	{
		super(imageId);
	}

	public TexturePaintValue
		(
		DrawableImage image
		)
	{
		super(image);
	}

	//#============================================================
	//#                    PaintDefinition Methods
	//#============================================================

	public PaintDefinition derive()
	{
		// Loads the image if it is not yet loaded, so the new value wraps an image that is already
		// loaded.
		if (this.image==null)
		{
			loadImage();
		}
		return new TexturePaintValue(this.image);
	}

	public PaintDefinition invert()
	{
		if (this.image==null)
		{
			loadImage();
		}
		// As in derive, the result is a new TexturePaintValue around the same image.
		return new TexturePaintValue(this.image);
	}

	//#============================================================
	//#                     PaintParameters methods
	//#============================================================
	
	public Boolean isRepeating()
	{
		// Always return Boolean.TRUE for this class.
		return Boolean.TRUE;
	}
}
