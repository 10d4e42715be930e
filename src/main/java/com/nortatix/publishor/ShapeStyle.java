/*
 * Read-only description of how a shape is drawn, covering visibility, size, fill, stroke, effects
 * and placement; it extends Immutable.
 */
package com.nortatix.publishor;

import com.nortatix.ms.escher.EscherNumber;

public interface ShapeStyle extends Immutable
{
   //------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------

   public boolean isVisible();

   public String getName();

   public BackgroundSpec getFillStyle();

   public Bounded getOutline();

   public Number getWidth();

   public Number getHeight();

   public Number getOpacity();

   public PaintDefinition getPaint();

   public DashedStroke getBorder();

   public Bounded getShadow();

   /**
    * Rotation uses EscherNumber, unlike the plain Number width, height and opacity.
    */
   public EscherNumber getRotation();

   public byte getAlignment();

   public float getSpacing();

   public byte getLayer();

   public boolean isLocked();

   public boolean isPrintable();
}
