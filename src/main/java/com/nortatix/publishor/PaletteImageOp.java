/*
 * Base for image operations that turn an RGB image into a palette image. Subclasses supply the
 * palette, a colour mapping and the pixel-to-index conversion, and filter writes toIndex of every
 * source pixel into the destination raster. A packed ARGB int, value, acts as the mask in getIndex
 * and can be set one channel at a time. The quantize helpers build byte masks that keep the top
 * bits of a channel.
 */
package com.nortatix.publishor;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

public abstract class PaletteImageOp
  implements BufferedImageOp
{

  public PaletteImageOp() {
    this.value = WHITE;
  }

  public PaletteImageOp(int value) {
    this.value = value;
  }

  //Byte mask with the given number of high bits set
  public static int quantize(int value) {
    // quantize(3): (1<<5)-1 is 31, and ~31 & 0xFF is 0xE0. Then 8 gives 0xFF and 0 gives 0.
    return (~((1<<(8-value))-1)) & 0xFF;
  }

  public static int gray(int value) {
    value = quantize(value);

    // The mask itself becomes the intensity: gray(2) is 0xFFC0C0C0, equal to GREY, and gray(8) is
    // WHITE.
    return 0xFF000000 | (value << 16) | (value << 8) | value;
  }

  public static int rgb(int r, int g, int b) {
    return 0xFF000000 | quantize(r) << 16
                      | quantize(g) << 8
                      | quantize(b);
  }

  public abstract IndexColorModel getPalette();

  public abstract int mapColor(int value);

  public abstract int toIndex(int value);

  public int getIndex(int value, boolean useMask) {
    value = mapColor(value);

    // The mask is applied after mapColor. With the default WHITE mask every bit is kept.
    return useMask?(value & this.value):value;
  }

  //Accessor methods
  //
  public int getValue() {
    return value;
  }

  public void setQuantizedAlpha(int value) {
    setAlpha(quantize(value));
  }

  public void setAlpha(int value) {
    // The setters OR the value in without masking it, so each expects 0 to 255; a larger intensity
    // spills into the neighbouring channel.
    this.value = ((this.value & 0xFFFFFF) | (value << 24));
  }

  public void setQuantizedBlue(int intensity) {
    setBlue(quantize(intensity));
  }

  public void setBlue(int intensity) {
    this.value = ((this.value & 0xFFFFFF00) | intensity);
  }

  public void setQuantizedGray(int intensity) {
    intensity = quantize(intensity);

    setRed(intensity);
    setGreen(intensity);
    setBlue(intensity);
  }

  public void setValue(int value) {
    this.value = value;
  }

  public void setQuantizedGreen(int intensity) {
    setGreen(quantize(intensity));
  }

  public void setGreen(int intensity) {
    this.value = ((this.value & 0xFFFF00FF) | (intensity << 8));
  }

  public void setQuantizedRed(int intensity) {
    setRed(quantize(intensity));
  }

  public void setRed(int intensity) {
    this.value = ((this.value & 0xFF00FFFF) | (intensity << 16));
  }

  //Implementation of BufferedImageOp interface
  public BufferedImage createCompatibleDestImage(BufferedImage src,
                                                 ColorModel destCM)
  {
    IndexColorModel palette = getPalette();
    //Poor man's map to data type
    int type = (palette.getMapSize()<=16)?BufferedImage.TYPE_BYTE_BINARY
                                         :BufferedImage.TYPE_BYTE_INDEXED;

    return new BufferedImage(src.getWidth(), src.getHeight(), type, palette);
  }

  public Rectangle2D getBounds2D(BufferedImage src) {
    return new Rectangle2D.Float(src.getMinX(), src.getMinY(), src.getWidth(),
                                 src.getHeight());
  }

  public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
    // Returns the same location, because the operation does not move pixels.
    if (dstPt==null) dstPt=(Point2D)srcPt.clone();
    else dstPt.setLocation(srcPt);

    return dstPt;
  }

  public RenderingHints getRenderingHints() {
    return null;
  }

  public BufferedImage filter(BufferedImage src, BufferedImage dest) {
    // Only band 0 of the destination is written. The loops run over the source size, so a supplied
    // destination must be at least that large.
    if (dest==null) dest = createCompatibleDestImage(src, null);

    WritableRaster raster = dest.getRaster();

    int height = src.getHeight(), width=src.getWidth();

    for (int y=0; y<height; y++) {
      for (int x=0; x<width; x++) {
        raster.setSample(x, y, 0, toIndex(src.getRGB(x, y)));
      }
    }

    return dest;
  }

  /**
   * ARGB mask used by getIndex and changed by the channel setters; WHITE by default.
   */
  public int value;

  //Color value definitions
  public static final int NEAR_WHITE = 0xFFFCFCFC;
  public static final int LIGHT_GREY = 0xFFF0F0F0;
  public static final int GREY = 0xFFC0C0C0;
  public static final int WHITE = 0xFFFFFFFF;

}
