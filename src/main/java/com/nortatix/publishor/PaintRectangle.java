/*
 * Holds a rectangle as four floats in one array, width and height first and then x and y. The
 * array is allocated by the first setSize or setFrame. getWidth4 and getHeight4 return the stored
 * x and y.
 */
package com.nortatix.publishor;

import java.awt.geom.Rectangle2D;

public class PaintRectangle extends BoundedShape {

   // Width, height, x, y
   public float[] coords;

   public PaintRectangle() {

   }

   /**
    * Call setFrame.
    *
    * @param frame May be null, in which case nothing is set.
    */
   public PaintRectangle(RectBox frame) {
      if (frame != null)
         setFrame(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
   }

   /**
    * Call setFrame.
    *
    * @param rect
    */
   public PaintRectangle(Rectangle2D rect) {
      this((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight());
   }

   /**
    * Call setFrame.
    *
    * @param x1
    * @param y1
    * @param width
    * @param height
    */
   public PaintRectangle(float x1, float y1, float width, float height) {
      setFrame(x1, y1, width, height);
   }

   /**
    * True only until setSize or setFrame has allocated coords.
    */
   public boolean isReady() {
      return coords == null;
   }

   /**
    * Reading any dimension before coords is allocated throws NullPointerException.
    */
   public double getWidth() {
      return coords[0];
   }

   public double getHeight() {
      return coords[1];
   }

   public void setSize(double width, double height) {
      // A size set on a fresh instance leaves x and y as NaN, marking the position as unset.
      if (coords == null) {
         coords = new float[4];
         coords[2] = Float.NaN;
         coords[3] = Float.NaN;
      }

      coords[0] = (float) width;
      coords[1] = (float) height;
   }

   public double getWidth4() {
      return coords[2];
   }

   public double getHeight4() {
      return coords[3];
   }

   public void setFrame(double x1, double y1, double width, double height) {
      if (coords == null)
         coords = new float[4];

      coords[2] = (float) x1;
      coords[3] = (float) y1;

      coords[0] = (float) width;
      coords[1] = (float) height;
   }
}
