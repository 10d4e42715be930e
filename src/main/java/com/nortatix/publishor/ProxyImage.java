/*
 * Wraps a DrawableImage and forwards each call to it. Most methods allow a null delegate and then
 * return null, 0 or false, or do nothing. drawAt and drawScaled need a non-null delegate.
 * Equality, hash and string form depend only on the delegate, so two proxies over equal images are
 * equal.
 */
package com.nortatix.publishor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.io.IOException;

/**
 * Image implementation that delegates to another image instance.
 */
public class ProxyImage
  implements DrawableImage
{

  public ProxyImage(DrawableImage delegate)
  {
    super();
    this.delegate = delegate;
  }

  public boolean drawAt(Graphics graphics, float x, float y,
                        ImageObserver observer)
  {
    // No null check here, unlike most other methods, so drawing needs a delegate.
    return delegate.drawAt(graphics, x, y, observer);
  }

  public boolean drawScaled(Graphics graphics, float x, float y,
                            float width, float height, ImageObserver observer)
  {
    return  delegate.drawScaled(graphics, x, y, width, height, observer);
  }

  public String getFormatName()
  {
    return delegate!=null?delegate.getFormatName():null;
  }

  public float getHorizontalScale()
    throws IOException
  {
    return delegate!=null?delegate.getHorizontalScale():0f;
  }

  public DrawableImage scaleTo(float width, float height,
                                                  boolean antialias)
    throws IOException
  {
    // Returns the delegate's scaled image directly, not wrapped in a new proxy.
    return delegate!=null?delegate.scaleTo(width, height, antialias):null;
  }

  public DrawableImage scaleTo(float width, float height,
                                                  RenderingHints hints)
    throws IOException
  {
    return delegate!=null?delegate.scaleTo(width, height, hints):null;
  }

  public float getVerticalScale()
    throws IOException
  {
    return delegate!=null?delegate.getVerticalScale():0f;
  }

  public boolean isLoaded()
  {
    return delegate!=null?delegate.isLoaded():false;
  }

  public void flush()
  {
    if (delegate!=null) delegate.flush();
  }

  public Graphics getGraphics()
  {
    return delegate!=null?delegate.getGraphics():null;
  }

  public Graphics2D getGraphics2D()
  {
    return delegate!=null?delegate.getGraphics2D():null;
  }

  public int getHeight(ImageObserver observer)
  {
    return delegate!=null?delegate.getHeight(observer):0;
  }

  public Object getProperty(String name, ImageObserver observer)
  {
    return  delegate!=null?delegate.getProperty(name, observer):null;
  }

  public int getWidth(ImageObserver observer)
  {
    return delegate!=null?delegate.getWidth(observer):0;
  }

  public int getHeight()
  {
    return delegate!=null?delegate.getHeight():0;
  }

  public int getWidth()
  {
    return delegate!=null?delegate.getWidth():0;
  }

  public boolean equals(Object obj)
  {
    // Only another ProxyImage can be equal, so a proxy never equals the image it wraps.
    if (!(obj instanceof ProxyImage)) return false;
    ProxyImage other = (ProxyImage)obj;
    return ObjectUtil.equalObjects(delegate, other.delegate);
  }
  
  public int hashCode()
  {
    // Derived from the delegate alone, the same field that equals compares.
    return ObjectUtil.hashValue(delegate);
  }
  
  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("<proxyImage>");
    // A null delegate gives "<proxyImage></proxyImage>".
    if (delegate!=null) s.append(delegate.toString());
    s.append("</proxyImage>");
    return s.toString();
  }
  
  /**
   * Public; assigning it redirects every later call.
   */
  public DrawableImage delegate;

  public String getLabel()
  {
    return delegate!=null?delegate.getLabel():null;
  }

}
