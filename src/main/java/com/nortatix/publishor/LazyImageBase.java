/*
 * Wraps an image source so that decoding waits until the image is first asked for, then forwards
 * drawing, size and property requests to the decoded DrawableImage. Each forwarding method calls
 * load, passing true for drawing, graphics and scaling and false for size, scale and property
 * queries. The decoded image is cached until flush, or until a true request finds a cached image
 * that is not fully loaded. A failed decode sets data to null, after which load stops trying and
 * the forwarding methods return their defaults.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.InputStream;

/**
  * Image given by an id, a stream and a mime type. The image is decoded
  * from the stream when it is first needed.
  */
public class LazyImageBase implements DrawableImage {

  public String imageId;
  /**
   * Source of the encoded image, set to null when decoding fails; that makes isLoaded false and
   * stops further decode attempts.
   */
  public RandomAccessSource data;
  public String mimeType;
  /**
   * Decoded image cache, filled by load and cleared by flush; being transient, a deserialized
   * instance decodes again on first use.
   */
  private transient DrawableImage image;

  public LazyImageBase(String imageId, RandomAccessSource data, String mimeType) {
    this.imageId = imageId;
    this.data = data;
    this.mimeType = mimeType;
  }

  public boolean drawAt(Graphics g, float x, float y, ImageObserver observer) {
    boolean draw = true;
    DrawableImage im;
    try {
      // Any failure in load, including an ImageException it already threw, is wrapped again here.
      // A null image (no data) leaves draw true without drawing anything.
      im = load(true);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:draw", ex);
    }
    if (im != null)
      draw = im.drawAt(g, x, y, observer);
    return draw;
  }

  public boolean drawScaled(Graphics g, float x, float y, float w, float h, ImageObserver observer) {
    boolean draw = true;
    DrawableImage im;
    try {
      im = load(true);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:draw", ex);
    }
    if (im != null)
      draw = im.drawScaled(g, x, y, w, h, observer);
    return draw;
  }

  public void flush() {
    // The next load decodes again from data, which openStream rewinds first.
    image = null;
  }

  public String getFormatName() {
    return mimeType;
  }

  public Graphics getGraphics() {
    Graphics g = null;
    DrawableImage im;
    try {
      im = load(true);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getGraphics", ex);
    }
    if (im != null)
      g = im.getGraphics();
    return g;
  }

  public Graphics2D getGraphics2D() {
    Graphics2D g = null;
    DrawableImage im;
    try {
      im = load(true);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getGraphics2D", ex);
    }
    if (im != null)
      g = im.getGraphics2D();
    return g;
  }

  public int getHeight() {
    int height = 0;
    DrawableImage im;
    try {
      // Passes false, so an image decoded without full data is enough here; with no image the
      // height stays 0.
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getHeight", ex);
    }
    if (im != null)
      height = im.getHeight();
    return height;
  }

  public int getHeight(ImageObserver observer) {
    int height = 0;
    DrawableImage im;
    try {
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getHeight", ex);
    }
    if (im != null)
      height = im.getHeight(observer);
    return height;
  }

  public float getHorizontalScale() throws IOException {
    float scale = 0.0f;
    DrawableImage im;
    try {
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getHeight", ex);
    }
    if (im != null)
      scale = im.getHorizontalScale();
    return scale;
  }

  public String getLabel() {
    return imageId;
  }

  public Object getProperty(String propertyName, ImageObserver observer) {
    Object property = null;
    DrawableImage im;
    try {
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getProperty", ex);
    }
    if (im != null)
      property = im.getProperty(propertyName, observer);
    return property;
  }

  public DrawableImage scaleTo(float width, float height, boolean smooth) throws IOException {
    DrawableImage scaledImage = null;
    DrawableImage im;
    try {
      im = load(true);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getScaledInstance", ex);
    }
    if (im != null)
      scaledImage = im.scaleTo(width, height, smooth);
    return scaledImage;
  }

  public DrawableImage scaleTo(float width, float height, RenderingHints hints) throws IOException {
    DrawableImage scaledImage = null;
    DrawableImage im;
    try {
      im = load(true);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getScaledInstance", ex);
    }
    if (im != null)
      scaledImage = im.scaleTo(width, height, hints);
    return scaledImage;
  }

  public int getWidth() {
    int width = 0;
    DrawableImage im;
    try {
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getWidth", ex);
    }
    if (im != null)
      width = im.getWidth();
    return width;
  }

  public int getWidth(ImageObserver observer) {
    int width = 0;
    DrawableImage im;
    try {
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getWidth", ex);
    }
    if (im != null)
      width = im.getWidth(observer);
    return width;
  }

  public float getVerticalScale() throws IOException {
    float scale = 0.0f;
    DrawableImage im;
    try {
      im = load(false);
    } catch (Throwable ex) {
      throw new ImageException("LazyImage:getWidth2D", ex);
    }
    if (im != null)
      scale = im.getVerticalScale();
    return scale;
  }

  /**
   * True while the encoded source is present, not when pixels are decoded; it is false after a
   * decode failure cleared data or when built with null data.
   */
  public boolean isLoaded() {
    return data != null;
  }

  public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException("LazyImage:clone");
  }

  public boolean equals(Object obj) {
    // Equality and hashCode look only at data, so instances over equal sources are equal whatever
    // their id or mime type.
    boolean q = false;
    if (obj instanceof LazyImageBase)
      q = ObjectUtil.equalObjects(data, ((LazyImageBase)obj).data);
    return q;
  }

  public int hashCode() {
    return data != null ? data.hashCode() : 0;
  }

  public String toString() {
    return toXml("lazyImage");
  }

  public DrawableImage load(boolean loadData) throws IOException, NotFoundException {
    // A full-data request drops a cached image that is not fully loaded, so it is decoded again
    // with its data.
    if (loadData && image != null && !image.isLoaded())
      image = null;
    if ((image == null) && (data != null)) {
      try {
        image = ImageLoader.decodeImage(imageId, (InputStream)openStream(), loadData, mimeType, false);
      } catch (IOException ex) {
        // Every failure clears data before leaving, so a broken source is decoded at most once.
        // IOException and NotFoundException pass through unchanged; anything else is wrapped in
        // ImageException.
        data = null;
        throw ex;
      } catch (NotFoundException ex) {
        data = null;
        throw ex;
      } catch (Throwable ex) {
        data = null;
        throw new ImageException(ex);
      }
    }
    return image;
  }

  public String toXml(String name) {
    // Builds a form such as <lazyImage id='a' mime='image/png'><input>...</input></lazyImage>,
    // leaving out each part whose value is null.
    StringBuffer xml = new StringBuffer();
    xml.append('<').append(name);
    if (imageId != null)
      xml.append(" id='").append(imageId).append('\'');
    if (mimeType != null)
      xml.append(" mime='").append(mimeType).append('\'');
    xml.append('>');
    if (data != null)
      xml.append("<input>").append(data.toString()).append("</input>");
    if (image != null)
      xml.append("<image>").append(image.toString()).append("</image>");
    xml.append("</").append(name).append('>');
    return xml.toString();
  }

  public RandomAccessSource openStream() throws IOException {
    // Rewinds the source so each decode starts at its first byte; returns null when data is null.
    if (data != null)
      data.seek(0);
    return data;
  }

}
