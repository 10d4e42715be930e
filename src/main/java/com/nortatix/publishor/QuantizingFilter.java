package com.nortatix.publishor;

import java.awt.image.RGBImageFilter;
import java.awt.image.RenderedImage;

/****************************************************************************************
 * Filter which quantizes a set of image pixels to a given
 * set of colors.
 */
public class QuantizingFilter extends RGBImageFilter
{
  /** Color comparator for quantizing image */
  public OctreeColorReducer quantizer;
  public QuantizingFilter(OctreeColorReducer quantizer)
  {
    // mapColor depends only on the color, not on position, so RGBImageFilter may filter an indexed
    // image's color table directly.
    canFilterIndexColorModel = true;
    this.quantizer = quantizer;
  }
  public QuantizingFilter(RenderedImage image, int maxColors)
  {
    // Same as the other constructor, with the arguments swapped.
    this(maxColors, image);
  }
  /** Create a new filter */
  public QuantizingFilter(int maxColors, RenderedImage image)
  {
    this(new OctreeColorReducer(maxColors, image));
  }
  public int filterRGB(int x, int y, int rgb)
  {
    return quantizer.mapColor(rgb);
  }
  public OctreeColorReducer getQuantizer()
  {
    return quantizer;
  }
  /** Quantize the given RGB color to one of the colors in the palette */
  public int quantize(int rgb)
  {
    return quantizer.mapColor(rgb);
  }
  /** Quantize the given RGB color to an index in the palette */
  public int nearestColor(int rgb)
  {
    return quantizer.toIndex(rgb);
  }
}

/* end class QuantizingFilter */
