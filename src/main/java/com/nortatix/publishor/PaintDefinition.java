/*
 * Contract for a paint description that can build an AWT PaintContext or Paint and produce derived
 * or inverted definitions of the same kind.
 */
package com.nortatix.publishor;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public interface PaintDefinition
{
   //-------------------------------------------------------------------------------------------
   // Methods
   //-------------------------------------------------------------------------------------------

   public PaintContext createContext(ColorModel model_, Rectangle deviceBounds_,
      Rectangle2D userBounds_, AffineTransform transform_, RenderingHints hints_);

   public PaintDefinition derive();

   public PaintDefinition invert();

   /**
    * Builds a java.awt.Paint for the given user-space bounds.
    */
   public Paint createPaint(Rectangle2D bounds_);

   public int getTransparency();
}
