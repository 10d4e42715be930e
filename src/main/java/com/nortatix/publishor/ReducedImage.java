/*
 * Wraps another image so that it reports a fixed width and height, given at construction, and
 * draws by passing that size to the inherited drawScaled. Size queries, with or without an
 * observer, return the stored values instead of asking the wrapped image, and both scaleTo
 * overloads refuse with UnsupportedOperationException.
 */
package com.nortatix.publishor;

import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.io.IOException;

/**
   An image that reports a fixed size and is drawn scaled to that size.
*/
public class ReducedImage extends ProxyImage {

  private int width;
  private int height;
  /**
   * Multiplier that weights width in hashCode, so swapping width and height usually changes the
   * hash.
   */
  private final int HASH_PRIME = 277;

  public ReducedImage(DrawableImage rasterImage, int width, int height) {
    super(rasterImage);
    this.width = width;
    this.height = height;
  }

  public boolean drawAt(Graphics g, float x, float y, ImageObserver observer) {
    return super.drawScaled(g, x, y, width, height, observer);
  }

  /**
   * Null when no image is wrapped.
   */
  public String getFormatName() {
    return delegate != null ? delegate.getFormatName() : null;
  }

  public DrawableImage scaleTo(float width, float height, boolean fit) throws IOException {
    throw new UnsupportedOperationException("ReducedImage:getScaledInstance(float,float,boolean):Operation is not supported.");
  }

  public DrawableImage scaleTo(float width, float height, RenderingHints renderHints) throws IOException {
    throw new UnsupportedOperationException("ReducedImage:getScaledInstance(float,float,Map):Operation is not supported.");
  }

  public int getHeight(ImageObserver observer) {
    return height;
  }

  public int getWidth(ImageObserver observer) {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public boolean equals(Object o) {
    if (!(o instanceof ReducedImage)) return false;
    ReducedImage otherImage = (ReducedImage)o;
    return super.equals(o) && this.width == otherImage.width && this.height == otherImage.height;
  }

  /**
   * Adds the size to the inherited hash: width 10 and height 20 add 10 * 277 + 20 = 2790. equals
   * compares exactly these two fields on top of super.equals.
   */
  public int hashCode() {
    return super.hashCode() + width * HASH_PRIME + height; // match the formula in equals.
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<reducedImage>");
    sb.append(super.toString());
    sb.append("<originalSize ");
    sb.append("width="+width);
    sb.append(" height="+height + "/>");
    sb.append("</reducedImage>");
    return sb.toString();
  }

}
