/*
 * Wraps a java.awt.Paint so it can act as a paint definition, an image provider and a renderable.
 * Painting fills a shape, or the current clip, with the wrapped paint, and the PaintContext and
 * transparency come straight from that paint. When the paint is a TexturePaint, its image is
 * offered as content, and a two-entry IndexColorModel on that image gives the background (entry 0)
 * and foreground (entry 1) colors. derive and invert each build a new RectPaint from a
 * PaintFactory conversion.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public final class RectPaint implements PaintDefinition, ImageProvider, Paint, Renderable
{

  /**
   * May be null for paintShape, which then draws nothing, and for getContent and the color
   * getters, which then return null. toString, createContext and getTransparency call it directly,
   * so they need it set.
   */
  public Paint paint;

  public RectPaint()
  {
  }

  public RectPaint( Paint paint )
  {
    this.paint = paint;
  }

  public DrawableImage getContent()
  {
    BufferedImage image = getImage2();
    ImageBuffer rasterImage = null;
    if ( image != null )
    {
      rasterImage = new ImageBuffer( null, image, null );
    }
    return rasterImage;
  }

  public boolean equals( Object o )
  {
    // Equality and hashCode both go through ObjectUtil on the paint field alone, so the two stay
    // consistent.
    return
      ( o instanceof RectPaint ) &&
      ( ObjectUtil.equalObjects( paint, ( (RectPaint) o ).paint ) );
  }

  public int hashCode()
  {
    return ObjectUtil.hashValue( paint );
  }

  public String toString()
  {
    return paint.toString();
  }

  public PaintContext createContext( ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints )
  {
    return paint.createContext( colorModel, deviceBounds, userBounds, xform, hints );
  }

  public String describe( boolean detailed )
  {
    return "application/octet-stream";
  }

  public Shape transformShape( Shape shape )
  {
    // A null shape becomes an empty Area, so callers always get a Shape back.
    return shape != null ? shape : new Area();
  }

  public void paint( Graphics2D g )
  {
    // Fills whatever ShapeUtil.getClip reports for this Graphics2D.
    paintShape( g, ShapeUtil.getClip( g ) );
  }

  public void paintShape( Graphics2D g, Shape s )
  {
    if ( g != null && s != null && paint != null )
    {
      // The previous paint is put back after the fill, so the caller's Graphics2D keeps its own
      // paint.
      Paint former = g.getPaint();
      g.setPaint( paint );
      g.fill( s );
      g.setPaint( former );
    }
  }

  public Color getForegroundColor()
  {
    Color foreground = null;
    ColorModel model = getColorModel();
    // Only a bicolor model counts: with map size 2, rgb[1] is the foreground, with its alpha kept.
    // A model of any other size, or an image that is not a TexturePaint, gives null.
    if ( model instanceof IndexColorModel && ( (IndexColorModel) model ).getMapSize() == 2 )
    {
      int[] rgb = new int[ 2 ];
      ( (IndexColorModel) model ).getRGBs( rgb );
      foreground = new Color( rgb[ 1 ], true );
    }
    return foreground;
  }

  public Color getBackgroundColor()
  {
    Color background = null;
    ColorModel model = getColorModel();
    if ( model instanceof IndexColorModel && ( (IndexColorModel) model ).getMapSize() == 2 )
    {
      int[] rgb = new int[ 2 ];
      ( (IndexColorModel) model ).getRGBs( rgb );
      // Entry 0 of the two-entry map is the background; new Color(int, true) keeps its alpha.
      background = new Color( rgb[ 0 ], true );
    }
    return background;
  }

  public PaintDefinition derive()
  {
    return new RectPaint( PaintFactory.toDevicePaint( paint ) );
  }

  public PaintDefinition invert()
  {
    return new RectPaint( PaintFactory.toRgbPaint( paint ) );
  }

  /**
   * The bounds are ignored; the same wrapped paint is returned for any area.
   */
  public Paint createPaint( Rectangle2D bounds )
  {
    return paint;
  }

  public int getTransparency()
  {
    return paint.getTransparency();
  }

  public String getLabel()
  {
    return null;
  }

  private BufferedImage getImage2()
  {
    BufferedImage bi = null;
    if ( paint instanceof TexturePaint )
    {
      bi = ( (TexturePaint) paint ).getImage();
    }
    return bi;
  }

  private ColorModel getColorModel()
  {
    ColorModel model = null;
    BufferedImage image = getImage2();
    if ( image != null )
    {
      model = image.getColorModel();
    }
    return model;
  }
}
