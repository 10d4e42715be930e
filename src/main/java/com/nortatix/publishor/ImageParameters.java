/*
 * Holds the compression level, image type and transparent colour for image output, any of which
 * may be null, and prints them in a tag-like form.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.awt.Color;

public class ImageParameters implements ImageOptions
{

  private Integer colorModel;

  private Integer compression;

  private Color transparentColor;

  public ImageParameters(Integer compression, Integer colorModel, Color transparentColor)
  {
    super();
    this.compression = compression;
    this.colorModel = colorModel;
    this.transparentColor = transparentColor;
  }

  public Integer getImageType()
  {
    return colorModel;
  }

  public Integer getCompressionLevel()
  {
    return compression;
  }

  public Color getTransparentColor()
  {
    return transparentColor;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<imageParameters");
    // A null setting is left out. A set one prints its name from LEVEL_INDEX or TYPE_INDEX, or its
    // plain number if the lookup throws NotFoundException, so compression 9 with no entry prints
    // compression='9'.
    if(compression != null)
    {
      sb.append(" compression='");
      try
      {
        sb.append(LEVEL_INDEX.index(compression.intValue()));
      }
      catch(NotFoundException e)
      {
        sb.append(compression.toString());
      }
      sb.append("'");
    }
    if(colorModel != null)
    {
      sb.append(" colorModel='");
      try
      {
        sb.append(TYPE_INDEX.index(colorModel.intValue()));
      }
      catch(NotFoundException e)
      {
        sb.append(colorModel.toString());
      }
      sb.append("'");
    }
    if(transparentColor != null)
    {
      sb.append(" transparentColor='");
      sb.append(transparentColor);
      sb.append("'");
    }
    sb.append("/>");
    return sb.toString();
  }
}
