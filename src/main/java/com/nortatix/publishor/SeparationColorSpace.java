package com.nortatix.publishor;

import java.awt.color.ColorSpace;

/**
 * PDF <i>Separation</i> color space
 * (<code>[/Separation name alternateSpace tintTransform]</code>): one tint
 * component, turned into a color of the alternate space by the tint
 * transform function.
 */
public class SeparationColorSpace extends PdfColorSpace
{
	private static final long serialVersionUID = 0;

	/** Colorant name. */
	public PdfName colorant;

	/** Space the tint transform produces colors in. */
	public ColorSpace tintSpace;

	/** Tint to alternate space color, <code>null</code> for a gray ramp. */
	public PdfFunction tintTransform;

	/**
	 * @param array the color space array.
	 */
	public SeparationColorSpace(PdfArray array) throws PdfException
	{
		super((PdfColorSpace)null);
		colorant = array.getNameAt(1);
		// Missing entries fall back: no alternate space gives gray, and no dictionary function
		// gives the gray ramp of toAlternate.
		FilterParams alternate = array.size() > 2 ? array.getObject(2) : null;
		tintSpace = alternate != null ? PdfColorSpace.getPdfColorSpace(alternate) : getPdfInstance(TYPE_GRAY);
		RtfContentHandler function = array.size() > 3 ? array.getObject(3) : null;
		// A function given as anything other than a dictionary leaves the transform null.
		tintTransform = function instanceof PdfDictionary ? PdfFunction.createFunction((PdfDictionary)function) : null;
	}

	/**
	 * Returns the color of the alternate space for the given tint.
	 */
	public float[] toAlternate(float[] tint)
	{
		String name = colorant.getName();
		// The colorant None gives white whatever the tint.
		if (name.equals("None"))
			return tintSpace.fromRGB(new float[] { 1, 1, 1 });
		// Tint is darkness here: tint 0.25 gives gray 0.75 on all three components.
		if (tintTransform == null || name.equals("All"))
		{
			float gray = 1 - tint[0];
			return tintSpace.fromRGB(new float[] { gray, gray, gray });
		}
		// Sized to the alternate space so the function's output fits it.
		float[] color = new float[tintSpace.getNumComponents()];
		return tintTransform.compute(new float[] { tint[0] }, color);
	}

	public float[] toRGB(float[] tint)
	{
		return tintSpace.toRGB(toAlternate(tint));
	}

	public float[] toCIEXYZ(float[] tint)
	{
		return tintSpace.toCIEXYZ(toAlternate(tint));
	}

	/**
	 * Returns the tint giving the darkness of the given color.
	 */
	public float[] fromRGB(float[] rgb)
	{
		// Luminance weights: pure red gives gray 0.3, so tint 0.7.
		float gray = (rgb[0] * 0.3f + rgb[1] * 0.59f + rgb[2] * 0.11f);
		return new float[] { 1 - gray };
	}

	public float[] fromCIEXYZ(float[] xyz)
	{
		// CIEXYZ is taken through sRGB first.
		return fromRGB(ColorSpace.getInstance(ColorSpace.CS_sRGB).fromCIEXYZ(xyz));
	}
}
