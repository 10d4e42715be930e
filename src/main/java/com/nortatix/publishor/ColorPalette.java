package com.nortatix.publishor;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

/**
* Implemented by color palettes.
*/
public abstract class ColorPalette
	extends		PaletteImageOp

{

	/**
	* Construct a new instance.
	*/
	public ColorPalette()
	{
		value = -1;
	}

	/**
	* Construct a new instance.
	* @param	value		value
	*/
	public ColorPalette(int value)
	{
		super(value);
	}

	/**
	* Add a color value to the palette.
	* @param	value		RGB color value
	*/
	public abstract void addRgb(int value);

	/**
	* Add a color value to the palette.
	* @param	value		color, ignored when null
	*/
	public void addColor(Color value)
	{
		if (value != null)
		{
			addRgb(value.getRGB());
		}
	}

	/**
	* Add the colors found in the given image.
	* @param	image		image whose colors will be added to palette
	*/
	public void addImageColors(RenderedImage image)
	{
		ColorModel	model;
		Raster			raster;
		int					w;
		int					h;
		Object		elements;
		int					x;
		int					y;

		model = image.getColorModel();
		raster = image.getData();
		w = raster.getWidth();
		h = raster.getHeight();
		elements = null;
		for (y=0; y<h; y++)
		{
			for (x=0; x<w; x++)
			{
				// The element buffer is reused for every pixel. Every pixel is added, repeats
				// included, so addRgb is called width × height times.
				elements = raster.getDataElements(x, y, elements);
				addRgb(model.getRGB(elements));
			}
		}
	}

	/**
	* Add a linear gray ramp to the palette.
	* @param	count		bucket count
	*/
	public void addGrayRamp(int count)
	{
		int		i;
		double	interval;
		short	z;

		// A count of 0 or 1 adds nothing, and counts above 255 are capped.
		if (count > 1)
		{
			if (count > 255)
			{
				count = 255;
			}
			// For count 3 the step is 127.5, giving grays 0, 128 and 255, all fully opaque.
			interval = 255.0 / (count - 1);
			for (i=0; i<count; i++)
			{
				z = (short)Math.round(i * interval);
				addRgb(ColorFactory.packArgb((short)255, z, z, z));
			}
		}
	}

	/**
	* Signal that all colors have been added to the palette.
	*/
	public abstract void complete();
}
