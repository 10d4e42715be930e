/*
 * Keeps the state of a Graphics2D context in public fields: clip, color, font, transform, paint,
 * stroke, composite, font render context, background, rendering hints and XOR color. Its getters
 * and setters read and write those fields directly, and subclasses supply the drawing and device
 * methods. One AffineTransform object is created with the instance and changed in place by
 * setTransform and every rotate, scale, shear and translate call. getTransform hands out a clone
 * instead. Clipping is kept in the same coordinates the caller passes, with no transform applied.
 * Rendering hints are created only when first needed.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * <code>AbstractGraphics2D</code> is an abstract 2D graphics context that
 * contains methods for accessing its state and stores properties of the
 * graphics context itself.
 */
public abstract class AbstractGraphics2D extends Graphics2D
{
  // state involving graphics
  public transient Shape clip;
  public transient Color color;
  public transient Font                     font;
  /**
   * Callers never receive this object itself, because getTransform returns a clone, so its changes
   * stay inside this context.
   */
  public transient AffineTransform          transform = new AffineTransform();

  // styles
  public transient Paint paint;
  public transient Stroke stroke;
  public transient Composite composite;
  public transient FontRenderContext fontRenderContext;

  // hints
  public transient Color background;
  /**
   * Null until getRenderingHints or setRenderingHint creates an empty map; setRenderingHints
   * replaces it wholesale.
   */
  public transient RenderingHints renderingHints;
  /**
   * Set by setXORMode; no other method here reads or clears it.
   */
  public transient Color xorColor;


  // ------------------------------------------------------------------------- //
  // --------------------------- State Methods ------------------------------- //
  // ------------------------------------------------------------------------- //

  public void clipRect( int x, int y, int w, int h )
  {
    // The rectangle is used as given; neither it nor the stored clip passes through the current
    // transform.
    Shape rectangle = new Rectangle( x, y, w, h );

    // A null clip means unclipped, so only an existing clip needs intersecting.
    if ( clip != null )
    {
      Area area = new Area( clip );

      // For example, clip (0,0,100,100) and clipRect(50,50,100,100) leave the region from (50,50)
      // to (100,100).
      area.intersect( new Area( rectangle ) );
      // The stored clip is now an Area even when the intersection is a plain rectangle, and
      // getClip returns that Area.
      clip = area;
    }
    else
    {
      // Routed through setClip(Shape), so a subclass override of it is called for the first clip.
      setClip( rectangle );
    }
  }

  /**
   * Only these five references are dropped; paint, composite, hints, background and XOR color stay
   * set. Because transform becomes null, the context must not be used afterwards: every
   * transformation method dereferences it.
   */
  public void dispose()
  {
    clip = null;
    color = null;
    font = null;
    stroke = null;
    transform = null;
  }

  // ------------------------------------------------------------------------- //
  // -------------------------- Clipping Methods ----------------------------- //
  // ------------------------------------------------------------------------- //

  public Shape getClip()
  {
    // Returns the stored shape itself, so a caller changing a returned Rectangle changes this
    // context's clip.
    return clip;
  }

  public Rectangle getClipBounds()
  {
    // Null when unclipped; otherwise the integer bounding box, so an Area left by clipRect reports
    // its enclosing rectangle.
    return ( clip != null ) ? clip.getBounds() : null;
  }

  /**
   * Stores the caller's shape by reference; passing null removes clipping.
   */
  public void setClip( Shape clip )
  {
    this.clip = clip;
  }

  public void setClip( int x, int y, int w, int h )
  {
    this.clip = new Rectangle( x, y, w, h );
  }

  // ------------------------------------------------------------------------- //
  // --------------------------- Color Methods ------------------------------- //
  // ------------------------------------------------------------------------- //

  public Color getColor()
  {
    return color;
  }

  public void setColor( Color c )
  {
    color = c;
  }

  // ------------------------------------------------------------------------- //
  // --------------------------- Font Methods -------------------------------- //
  // ------------------------------------------------------------------------- //

  public Font getFont()
  {
    return font;
  }

  /**
   * Subclasses measure fonts, since metrics depend on their output device.
   */
  public abstract FontMetrics getFontMetrics( Font font );

  public void setFont( Font font )
  {
    this.font = font;
  }

  // ------------------------------------------------------------------------- //
  // -------------------------- Drawing Methods ------------------------------ //
  // ------------------------------------------------------------------------- //

  abstract public Graphics create();

  abstract public void clearRect(int x, int y, int width, int height);

  abstract public void copyArea(int x, int y, int width, int height,
                                int dx, int dy);

  abstract public void drawArc(int x, int y, int width, int height,
                               int startAngle, int arcAngle);

  abstract public boolean drawImage(Image img, int x, int y,
                                    ImageObserver observer);

  abstract public boolean drawImage(Image img, int x, int y, Color bgcolor,
                                    ImageObserver observer);

  abstract public boolean drawImage(Image img, int x, int y,
                                    int width, int height,
                                    ImageObserver observer);

  abstract public boolean drawImage(Image img, int x, int y,
                                    int width, int height,
                                    Color bgcolor,
                                    ImageObserver observer);

  abstract public boolean drawImage(Image img,
                                    int dx1, int dy1, int dx2, int dy2,
                                    int sx1, int sy1, int sx2, int sy2,
                                    ImageObserver observer);

  abstract public boolean drawImage(Image img,
                                    int dx1, int dy1, int dx2, int dy2,
                                    int sx1, int sy1, int sx2, int sy2,
                                    Color bgcolor,
                                    ImageObserver observer);

  abstract public void drawLine(int x1, int y1, int x2, int y2);

  abstract public void drawOval(int x, int y, int width, int height);

  abstract public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints);

  abstract public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints);

  abstract public void drawRoundRect(int x, int y, int width, int height,
                                     int arcWidth, int arcHeight);

  abstract public void drawString(String str, int x, int y);

  abstract public void drawString(AttributedCharacterIterator iterator,
                                  int x, int y);

  abstract public void fillArc(int x, int y, int width, int height,
                               int startAngle, int arcAngle);

  abstract public void fillOval(int x, int y, int width, int height);

  abstract public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints);

  abstract public void fillRect(int x, int y, int width, int height);

  abstract public void fillRoundRect(int x, int y, int width, int height,
                                     int arcWidth, int arcHeight);

  abstract public void draw( Shape s );

  abstract public boolean drawImage( Image img, AffineTransform xform, ImageObserver obs );

  abstract public void drawImage( BufferedImage img, BufferedImageOp op, int x, int y );

  abstract public void drawRenderedImage( RenderedImage img, AffineTransform xform );

  abstract public void drawRenderableImage( RenderableImage img,
                                            AffineTransform xform );

  abstract public void drawString( String s, float x, float y );

  abstract public void drawString( AttributedCharacterIterator iterator, float x, float y );

  abstract public void drawGlyphVector( GlyphVector g, float x, float y );

  abstract public void fill( Shape s );

  // ------------------------------------------------------------------------- //
  // -------------------------- Hints and Styles ----------------------------- //
  // ------------------------------------------------------------------------- //

  public void addRenderingHints( Map hints )
  {
    //unimplemented
  }

  public void clip( Shape s )
  {
    //unimplemented
  }

  public Color getBackground()
  {
    return background;
  }

  public Composite getComposite()
  {
    return composite;
  }

  abstract public GraphicsConfiguration getDeviceConfiguration();

  public FontRenderContext getFontRenderContext()
  {
    return fontRenderContext;
  }

  public Paint getPaint()
  {
    return paint;
  }

  public Object getRenderingHint( RenderingHints.Key hintKey )
  {
    // Reads without creating the map, so asking for a hint never allocates one.
    return ( renderingHints != null ) ? renderingHints.get( hintKey ) : null;
  }

  public RenderingHints getRenderingHints()
  {
    // Created on demand, so the caller always gets a map. The returned map is the live one, and
    // entries put into it change this context's hints.
    if ( renderingHints == null )
    {
      renderingHints = new RenderingHints( null );
    }

    return renderingHints;
  }

  public Stroke getStroke()
  {
    return stroke;
  }

  public AffineTransform getTransform()
  {
    // Cloned so the caller can't alter the internal transform that the transformation methods keep
    // changing.
    return (AffineTransform)transform.clone();
  }

  /**
   * Hit testing is not supported; always returns false.
   */
  public boolean hit( Rectangle rect, Shape s, boolean onStroke ) 
  {
    return false;
  }

  public void setBackground( Color color )
  {
    background = color;
  }

  public void setComposite( Composite comp )
  {
    composite = comp;
  }

  public void setPaint( Paint paint )
  {
    this.paint = paint;
  }

  public void setPaintMode()
  {
    //unimplemented
  }

  public void setRenderingHint( RenderingHints.Key hintKey,
                                Object hintValue )
  {
    if ( renderingHints == null )
    {
      renderingHints = new RenderingHints( null );
    }

    renderingHints.put( hintKey, hintValue );
  }

  public void setRenderingHints( Map hints )
  {
    // The hints are copied into a fresh map, so later changes to the caller's map do not reach
    // this context.
    renderingHints = new RenderingHints( hints );
  }

  public void setStroke( Stroke s )
  {
    stroke = s;
  }

  public void setTransform( AffineTransform transform )
  {
    // Copies the values into the existing transform object rather than keeping the caller's
    // reference; null resets to identity.
    if ( transform != null )
    {
      this.transform.setTransform( transform );
    }
    else
    {
      this.transform.setToIdentity();
    }
  }

  public void setXORMode( Color c1 )
  {
    xorColor = c1;
  }

  // ------------------------------------------------------------------------- //
  // -------------------------- Transformations ------------------------------ //
  // ------------------------------------------------------------------------- //

  public void rotate( double theta )
  {
    // Each of these methods concatenates onto the current transform, so the newest operation acts
    // on user coordinates first. For example, translate(10,0) then scale(2,2) maps (1,1) to (2,2),
    // then to (12,2).
    transform.rotate( theta );
  }

  public void rotate( double theta, double x, double y )
  {
    transform.rotate( theta, x, y );
  }

  public void scale( double sx, double sy )
  {
    transform.scale( sx, sy );
  }

  public void shear( double shx, double shy )
  {
    transform.shear( shx, shy );
  }

  public void transform( AffineTransform tx )
  {
    // tx is applied to coordinates before the existing transform.
    transform.concatenate( tx );
  }

  public void translate( double tx, double ty )
  {
    transform.translate( tx, ty );
  }

  public void translate( int x, int y )
  {
    // The ints widen to doubles, so this matches translate(double, double).
    transform.translate( x, y );
  }
}
