package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * Image proxy that renders only the cropped part of its delegate.
 */
public class CroppedMetaFile
  extends ProxyImage
  implements Renderable {
  /**
   * The width and height of croppings are the fractions cut away from the image. Null means
   * uncropped.
   */
  public Bounded croppings;

  /**
   * @param image      image to crop
   * @param croppings1 fractions cut away from the image
   */
  public CroppedMetaFile(CroppableImage image, Bounded croppings1) {
    super(image);
    croppings = croppings1;
  }

  /**
   * Equality covers the delegate through super and the croppings, so two proxies of the same image
   * with different crops are unequal.
   */
  public boolean equals(Object target) {
    if (!(target instanceof CroppedMetaFile)) {
      return false;
    }
    CroppedMetaFile that = (CroppedMetaFile)target;
    return
      super.equals(target)
        && ObjectUtil.equalObjects(this.croppings, that.croppings);
  }

  public int hashCode() {
    return
      super.hashCode()
        + ObjectUtil.hashValue(this.croppings);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<croppedMetaFile>");
    sb.append(super.toString());
    if (croppings != null) {
      sb.append("<croppings>").append(croppings).append("</croppings>");
    }
    sb.append("</croppedMetaFile>");
    return sb.toString();
  }

  /**
   * The delegate is cast to Renderable. The result is null when there is no delegate.
   */
  public String describe(boolean closed) {
    return delegate != null ? ((Renderable)delegate).describe(closed) :
      null;
  }

  /**
   * Returns the given shape, or the cropped image bounds when none is given.
   */
  public java.awt.Shape transformShape(java.awt.Shape shape) {
    if ((shape == null) && (delegate != null)) {
      double width = delegate.getWidth();
      double height = delegate.getHeight();
      if (croppings != null) {
        // The crop fraction is removed from each size. A width of 200 with a cropping width of
        // 0.25 gives 150.
        double yf = 1.0 - croppings.getHeight();
        double xf = 1.0 - croppings.getWidth();
        width = width * xf;
        height = height * yf;
      }
      shape = new Rectangle2D.Double(0.0, 0.0, width, height);
    }
    // With neither a shape nor a delegate, an empty Area is returned, never null.
    return shape != null ? shape :
      new Area();
  }

  /**
   * Paints the image within the current clip of the graphics.
   */
  public void paint(Graphics2D graphics) {
    if (delegate != null) {
      paintShape(graphics, ShapeUtil.getClip(graphics));
    }
  }

  /**
   * Paints the cropped image limited to the bounds of the given clip.
   */
  public void paintShape(Graphics2D graphics, Shape clipRect) {
    if (delegate != null) {
      // The clip is reduced to its bounding rectangle. A null clip is passed on as null.
      Rectangle2D clipRect1 = clipRect != null ? ShapeUtil.toRectangle(clipRect) :
        null;
      ((CroppableImage)delegate).drawCropped(graphics, clipRect1, croppings);
    }
  }

  /**
   * Wrap the source image if cropped.
   * @param source Unwrapped image
   * @param croppings fractions cut away, or null for none
   */
  public static Renderable wrap(
    CroppableImage source,
    Bounded croppings) {
    // The source itself is returned when croppings is null, so callers cannot assume the result is
    // a CroppedMetaFile.
    return
      croppings != null ? new CroppedMetaFile(source, croppings) : source;
  } //wrap
}
