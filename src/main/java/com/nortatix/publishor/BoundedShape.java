package com.nortatix.publishor;

/**
 * The rectangle a paint, e.g. a gradient, is spread over. Its origin is
 * given by getWidth4 (x) and getHeight4 (y), its size by getX4 (width) and
 * getY4 (height).
 */
public abstract class BoundedShape
{
   public abstract double getWidth();

   public abstract double getHeight();

   /** Returns the left edge. */
   public abstract double getWidth4();

   /** Returns the top edge. */
   public abstract double getHeight4();

   /** Returns the width. */
   public double getX4()
   {
      // Only forwards, so subclasses set the width through getWidth, not here.
      return getWidth();
   }

   /** Returns the height. */
   public double getY4()
   {
      return getHeight();
   }
}
