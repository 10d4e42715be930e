package com.nortatix.publishor;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.util.Arrays;

/****************************************************************************************
 * Dithered image filter implementation using
 * a delegate filter to determine the actual colors.
 */
public class DitherFilter extends RGBImageFilter implements BufferedImageOp
{
  // Error dampening factor
  private float damping = 0.99f;

  // 1/16
  private float weightBelowRight = 0.0625f;
  // 3/16
  private float weightBelowLeft = 0.1875f;
  // 5/16
  private float weightBelow = 0.3125f;
  // 7/16
  private float weightRight = 0.4375f;
  
  // Delegate filter that maps colors to the palette
  public PaletteImageOp delegate;
  // Number of colors to reduce to
  public int colorCount;
  // Dithered pixel values (pixels[x][y])
  public int[][] pixels = null;

  /** Create a new DitherFilter instance */
  public DitherFilter(int colorCount)
  {
    // filterRGB looks pixels up by position, so the filter must not run on a color table, where
    // RGBImageFilter passes no real coordinates.
    canFilterIndexColorModel = false;
    setColorCount(colorCount);
  }
  /** Create a new DitherFilter instance */
  public DitherFilter(int colorCount, RenderedImage image)
  {
    canFilterIndexColorModel = false;
    setImageWithColors(image, colorCount);
  }
  /** {@link BufferedImageOp BufferedImageOp} method */
  public BufferedImage createCompatibleDestImage(BufferedImage image, ColorModel colorModel)
  {
    return (delegate != null) ? delegate.createCompatibleDestImage(image, colorModel) : null;
  }
  /** {@link BufferedImageOp BufferedImageOp} method */
  public BufferedImage filter(BufferedImage in, BufferedImage out)
  {
    // Dithers the whole input first, which also builds a new delegate from it, before any pixel is
    // written.
    setImage(in);
    // With no target given, the delegate creates one compatible with the input.
    if(out == null)
      out = createCompatibleDestImage(in, null);
    int height = in.getHeight();
    int width = in.getWidth();
    for(int y = 0; y < height; y++)
      for(int x = 0; x < width; x++)
        out.setRGB(x, y, pixels[x][y]);
    return out;
  }
  /** {@link BufferedImageOp BufferedImageOp} method */
  public Rectangle2D getBounds2D(BufferedImage in)
  {
    return (delegate != null) ? delegate.getBounds2D(in) : null;
  }
  /** {@link BufferedImageOp BufferedImageOp} method */
  public Point2D getPoint2D(Point2D srcPt, Point2D dstPt)
  {
    return (delegate != null) ? delegate.getPoint2D(srcPt, dstPt) : null;
  }
  /** {@link BufferedImageOp BufferedImageOp} method */
  public RenderingHints getRenderingHints()
  {
    return (delegate != null) ? delegate.getRenderingHints() : null;
  }
  /** {@link RGBImageFilter RGBImageFilter} method */
  public int filterRGB(int x, int y, int argb)
  {
    // Coordinates outside the dithered array, or no dithered array, give 0.
    try
    {
      return pixels[x][y];
    }
    catch(Exception ex)
    {
      return 0;
    }
  }
  /** Add red, green and blue error to an RGB color */
  public int addRgb(final int rgb, int dRed, int dGreen, int dBlue)
  {
    // Each channel is clamped to 0..255, e.g. red 16 with an error of -20 becomes 0 and green 240
    // with +30 becomes 255. The result is always opaque.
    int red = ((rgb >> 16) & 0xFF) + dRed;
    int green = ((rgb >> 8) & 0xFF) + dGreen;
    int blue = (rgb & 0xFF) + dBlue;
    if(red < 0)
      red = 0;
    else if(red > 255)
      red = 255;
    if(green < 0)
      green = 0;
    else if(green > 255)
      green = 255;
    if(blue < 0)
      blue = 0;
    else if(blue > 255)
      blue = 255;
    return (0xFF << 24) | (red << 16) | (green << 8) | blue; 
  }
  /** Perform the dithering algorithm */
  public void ditherImage(RenderedImage image)
  {
    int width = image.getWidth();
    int height = image.getHeight();
    Raster raster = image.getData();
    ColorModel colors = image.getColorModel();
    // Error rows are width + 2 wide and use 1-based columns, so columns 0 and width + 1 take the
    // error that spills past either edge.
    float[][] redErrs = new float[2][width + 2];
    float[][] greenErrs = new float[2][width + 2];
    float[][] blueErrs = new float[2][width + 2];
    pixels = new int[width][height];
    int direction, startColumn;
    // Top row is handled differently: only pick up errors going right,
    // no need to clear out the below row.
    ditherRow(raster, colors, redErrs, greenErrs, blueErrs, width, 1, 1, 1);
    // Rows are 1-based here; odd rows run left to right and even rows run right to left from the
    // last column.
    for(int row = 2; row <= height; row++)
    {
      if(row % 2 == 0)
      {
        startColumn = width;
        direction = -1;
      }
      else
      {
        startColumn = 1;
        direction = 1;
      }
      // The "next row" buffer becomes the current row, and the old current row is cleared to
      // collect error for the row below.
      shiftRows(redErrs);
      shiftRows(greenErrs);
      shiftRows(blueErrs);
      // Process this row
      ditherRow(raster, colors, redErrs, greenErrs, blueErrs, width, row, startColumn, direction);
    }
  }
  /** Process one row of the dither algorithm */
  public void ditherRow(Raster raster,
                        ColorModel colors,
                        float[][] redErrs,
                        float[][] greenErrs,
                        float[][] blueErrs,
                        int width,
                        int row,
                        int startColumn,
                        int direction)
  {
    int col = startColumn;
    // The row becomes 0-based for the raster and pixels; col stays 1-based, so col - 1 indexes the
    // image.
    row = row - 1;
    for(int i = 0; i < width; i++)
    {
      int rgb = colors.getRGB(raster.getDataElements(col - 1, row, null));
      int pixel = rgb | 0xFF000000;
      int nextCol = col + direction, prevCol = col - direction;
      
      // Accumulated error is cut to whole units before it is added.
      pixel = addRgb(pixel,
                     (int)redErrs[0][col],
                     (int)greenErrs[0][col],
                     (int)blueErrs[0][col]);
      int newPixel = delegate.mapColor(pixel);
      // Keep the alpha of the source pixel
      pixels[col - 1][row] = (newPixel & 0xFFFFFF) | (rgb & 0xFF000000);

      // Error is adjusted color minus palette color. An error of 32 sends 14 to the right
      // neighbour (then damped to 13.86), and 6 behind, 10 below and 2 ahead on the next row.
      // "Behind" and "ahead" follow the scan direction.
      if(pixel != newPixel)
      {
        // Propagate the error
        float rErr = diffRed(pixel, newPixel);
        float gErr = diffGreen(pixel, newPixel);
        float bErr = diffBlue(pixel, newPixel);
        // Current row
        redErrs[0][nextCol] = damping * (redErrs[0][nextCol] + (weightRight * rErr));
        greenErrs[0][nextCol] = damping * (greenErrs[0][nextCol] + (weightRight * gErr));
        blueErrs[0][nextCol] = damping * (blueErrs[0][nextCol] + (weightRight * bErr));
        // Next row
        redErrs[1][prevCol] = redErrs[1][prevCol] + (weightBelowLeft * rErr);
        greenErrs[1][prevCol] = greenErrs[1][prevCol] + (weightBelowLeft * gErr);
        blueErrs[1][prevCol] = blueErrs[1][prevCol] + (weightBelowLeft * bErr);
        redErrs[1][col] = redErrs[1][col] + (weightBelow * rErr);
        greenErrs[1][col] = greenErrs[1][col] + (weightBelow * gErr);
        blueErrs[1][col] = blueErrs[1][col] + (weightBelow * bErr);
        redErrs[1][nextCol] = redErrs[1][nextCol] + (weightBelowRight * rErr);
        greenErrs[1][nextCol] = greenErrs[1][nextCol] + (weightBelowRight * gErr);
        blueErrs[1][nextCol] = blueErrs[1][nextCol] + (weightBelowRight * bErr);
      }
      else
      {
        // No difference, go ahead and damp
        redErrs[0][nextCol] *= damping;
        greenErrs[0][nextCol] *= damping;
        blueErrs[0][nextCol] *= damping;
      }
      col += direction;
    }
  }
  /**
   * Difference of the red components of c1 and c2.
   */
  public static int diffRed(int c1, int c2)
  {
    // Signed result in -255..255; the same holds for diffGreen and diffBlue.
    return ((c1 >> 16) & 0xFF) - ((c2 >> 16) & 0xFF);
  }
  /**
   * Difference of the green components of c1 and c2.
   */
  public static int diffGreen(int c1, int c2)
  {
    return ((c1 >> 8) & 0xFF) - ((c2 >> 8) & 0xFF);
  }
  /**
   * Difference of the blue components of c1 and c2.
   */
  public static int diffBlue(int c1, int c2)
  {
    return (c1 & 0xFF) - (c2 & 0xFF);
  }
  /**
   * Find the palette (RGB) color closest (in 3-d RGB space) to that given.
   * This is a brute-force search.
   */
  public int nearestColor(int color)
  {
    // Only an OctreeColorReducer delegate is searched; for any other delegate the color is
    // returned unchanged.
    if(delegate instanceof OctreeColorReducer)
    {
      int[] palette = ((OctreeColorReducer)delegate).getPalette2();
      int r = (color >> 16) & 0xFF;
      int g = (color >> 8) & 0xFF;
      int b = color & 0xFF;
      boolean first = true;
      long minDistance = 0;
      int minIndex = 0;
      long distSq;
      for(int i = 0; i < palette.length; i++)
      {
        int paletteColor = palette[i];
        int rFar = (paletteColor >> 16) & 0xFF;
        int gFar = (paletteColor >> 8) & 0xFF;
        int bFar = paletteColor & 0xFF;
        distSq = 0L
          + (rFar - r) * (rFar - r)
          + (gFar - g) * (gFar - g)
          + (bFar - b) * (bFar - b);
        // The first entry seeds the minimum and ties keep the earlier index. An empty palette
        // makes the return below throw ArrayIndexOutOfBoundsException.
        if(first)
        {
          minDistance = distSq;
          minIndex = 0;
          first = false;
        }
        else if(distSq < minDistance)
        {
          minDistance = distSq;
          minIndex = i;
        }
      }
      return palette[minIndex];
    }
    else
      return color;
  }
  /** Shift the rows to handle the next request */
  public void shiftRows(float[][] values)
  {
    // Swaps instead of copying, so both arrays keep being reused for every row.
    float[] temp = values[0];
    values[0] = values[1];
    values[1] = temp;
    Arrays.fill(temp, 0.0f);
  }
  /**
   * Return the filter operation's dithered pixels. Each int represents a pixel
   * in 0xAARRGGBB form. The array is indexed as [x][y] instead of [y][x].
   */
  public int[][] getPixels()
  {
    return pixels;
  }
  /** Delegate filter for determining actual pixel color */
  public PaletteImageOp getDelegate()
  {
    return delegate;
  }
  public void setDelegate(PaletteImageOp dFilter)
  {
    this.delegate = dFilter;
  }
  public void setSourceImage(RenderedImage image)
  {
    // The reducer is built with the current colorCount, so setColorCount must run before the image
    // is set.
    setDelegate((image != null) ? new OctreeColorReducer(colorCount, image) : null);
  }
  /** Set the image represented by this filter and perform the dithering */
  public void setImage(RenderedImage image)
  {
    // A null image clears both the delegate and the dithered pixels.
    if(image != null)
    {
      setSourceImage(image);
      ditherImage(image);
    }
    else
    {
      this.delegate = null;
      this.pixels = null;
    }
  }
  public void setImageWithColors(RenderedImage image, int colorCount)
  {
    setColorCount(colorCount);
    setImage(image);
  }
  public void setColorCount(int colorCount)
  {
    this.colorCount = colorCount;
  }
}

/* end class DitherFilter */

/* end module DitherFilter.java */
