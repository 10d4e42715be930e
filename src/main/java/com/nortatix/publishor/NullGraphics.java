/*
 * A Graphics2D that draws nothing. The drawing, filling, clearing and copying methods here return
 * without any effect, and each drawImage overload that returns a boolean reports true. create
 * returns a new NullGraphics. getFontMetrics and getDeviceConfiguration throw
 * UnsupportedOperationException, so code that measures text or asks for a device configuration
 * cannot run against this object.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;

public class NullGraphics extends AbstractGraphics2D implements Marker2
{

  public void clearRect( int x, int y, int width, int height )
  {
  }

  public void copyArea( int x, int y, int width, int height, int dx, int dy )
  {
  }

  public void drawArc( int x, int y, int width, int height, int arcStart, int arcAngle )
  {
  }

  public void drawLine( int x1, int y1, int x2, int y2 )
  {
  }

  /**
   * By the AWT contract, true means the image is complete, so the caller expects no later
   * callbacks; the observer is never called.
   */
  public boolean drawImage( Image img, int x, int y, ImageObserver observer )
  {
    return true;
  }

  public boolean drawImage( Image img, int x, int y, Color bgcolor, ImageObserver observer )
  {
    return true;
  }

  public boolean drawImage( Image img, int x, int y, int width, int height, ImageObserver observer )
  {
    return true;
  }

  public boolean drawImage( Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer )
  {
    return true;
  }

  public boolean drawImage( Image img, int sx1, int sy1, int sx2, int sy2, int dx1, int dy1, int dx2, int dy2, ImageObserver observer )
  {
    return true;
  }

  public boolean drawImage( Image img, int sx1, int sy1, int sx2, int sy2, int dx1, int dy1, int dx2, int dy2, Color bgcolor, ImageObserver observer )
  {
    return true;
  }

  public void drawOval( int x, int y, int width, int height )
  {
  }

  public void drawPolygon( int[] xPoints, int[] yPoints, int nPoints )
  {
  }

  public void drawPolyline( int[] xPoints, int[] yPoints, int nPoints )
  {
  }

  public void drawRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight )
  {
  }

  public void drawString( AttributedCharacterIterator iterator, int x, int y )
  {
  }

  public void drawString( String str, int x, int y )
  {
  }

  public void fillArc( int x, int y, int width, int height, int arcStart, int arcAngle )
  {
  }

  public void fillOval( int x, int y, int width, int height )
  {
  }

  public void fillPolygon( int[] xPoints, int[] yPoints, int nPoints )
  {
  }

  public void fillRect( int x, int y, int width, int height )
  {
  }

  public void fillRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight )
  {
  }

  /**
   * Callers that lay out text with this object get UnsupportedOperationException instead of
   * metrics.
   */
  public FontMetrics getFontMetrics( Font f )
  {
    throw new UnsupportedOperationException( "NullGraphics2D:getFontMetrics" );
  }

  /**
   * The new instance is made with no arguments, so nothing from this object is passed to it.
   */
  public Graphics create()
  {
    return new NullGraphics();
  }

  public void draw( Shape s )
  {
  }

  public void drawGlyphVector( GlyphVector g, float x, float y )
  {
  }

  /**
   * Like the other boolean drawImage overloads, this reports the image as fully drawn without
   * touching it.
   */
  public boolean drawImage( Image image, AffineTransform xform, ImageObserver obs )
  {
    return true;
  }

  public void drawImage( BufferedImage img, BufferedImageOp op, int x, int y )
  {
  }

  public void drawRenderableImage( RenderableImage img, AffineTransform xform )
  {
  }

  public void drawRenderedImage( RenderedImage img, AffineTransform xform )
  {
  }

  public void drawString( AttributedCharacterIterator iterator, float x, float y )
  {
  }

  public void drawString( String str, float x, float y )
  {
  }

  public void fill( Shape s )
  {
  }

  /**
   * Any caller that asks for device details fails here with UnsupportedOperationException.
   */
  public GraphicsConfiguration getDeviceConfiguration()
  {
    throw new UnsupportedOperationException( "NullGraphics2D:getDeviceConfiguration" );
  }
}
