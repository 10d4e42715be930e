/*
 * Dithers images to gray using DitherFilter, with a PaletteOp of the same size as its delegate.
 * Supplying an image, through the two-argument constructor or setImage, dithers it at once via
 * ditherImage, while null drops the pixel data. Equality needs a FloydSteinbergGrayFilter plus the
 * base class's equality.
 */
package com.nortatix.publishor;

import java.awt.image.RenderedImage;

public class FloydSteinbergGrayFilter
    extends DitherFilter
{
    public FloydSteinbergGrayFilter(int size)
    {
        super(size);
        delegate = new PaletteOp(size);
    }

    public FloydSteinbergGrayFilter(int size, RenderedImage image)
    {
        this(size);
        setImage(image);
    }

    // Dithers the given image, or clears the pixel data when it is null.
    public void setImage(RenderedImage source)
    {
        if (source != null)
        {
            ditherImage(source);
        }
        else
        {
            pixels = null;
        }
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof FloydSteinbergGrayFilter))
        {
            return false;
        }

        return super.equals(obj);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<floydSteinbergGrayFilter>");
        sb.append(super.toString());
        sb.append("</floydSteinbergGrayFilter>");
        return sb.toString();
    }
}
