/*
 * Wraps a two-color gradient as a parameterized paint. Colors, alphas, cyclic flag, mode and start
 * direction come from the inherited definition, which is filled lazily by determineParameters.
 * createContext adjusts the user bounds and passes them to createPaint, which asks GradientFactory
 * for a concrete Paint spanning those bounds. derive and invert copy every parameter into a new
 * wrapper and change only the two colors.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class GradientPaintWrapper extends ParameterizedPaint {
   private static final long VERSION = 0L;

   public GradientPaintWrapper() {
   }

   public GradientPaintWrapper(GradientPaint p) {
      super(new RectPaint(p));
   }

   public GradientPaintWrapper(GradientPaint p, String descr) {
      super(new RectPaint(p), descr);
   }

   /**
    * @param p The paint parameters
    */
   public GradientPaintWrapper(PaintParameters p) {
      super(p);
   }

   /**
    * Construct from a parameter string.
    *
    * @param source
    *
    * @exception InvalidParameterException
    */
   public GradientPaintWrapper(String source) throws InvalidParameterException {
      super(source);
   }

   public PaintContext createContext(
         ColorModel cm,
         Rectangle deviceBounds,
         Rectangle2D userBounds,
         AffineTransform xform,
         RenderingHints hints) {
      // When the transform mirrors an axis, the origin moves to the far edge and the extent turns
      // negative, so the gradient is laid out from the opposite side: x 10, width 20 and scaleX -1
      // give x 30 and width -20.
      float x1 = (float) userBounds.getX();
      float y1 = (float) userBounds.getY();
      float width = (float) userBounds.getWidth();
      float height = (float) userBounds.getHeight();

      if (xform.getScaleX() < 0) {
         x1 = x1 + width;
         width = -width;
      }

      if (xform.getScaleY() < 0) {
         y1 = y1 + height;
         height = -height;
      }

      Rectangle2D.Float b = new Rectangle2D.Float(x1, y1, width, height);

      // The same adjusted rectangle serves both as the gradient geometry and as the user bounds
      // for the created paint's context.
      return createPaint(b).createContext(cm, deviceBounds, b, xform, hints);
   }

   /**
    * Derives a version of the paint with both colors lightened.
    *
    * @return The derived paint.
    */
   public PaintDefinition derive() {
      // definition is filled on first use, and every method that reads it repeats this check.
      if (definition == null)
         determineParameters();

      return new GradientPaintWrapper(new PaintParameters(
            ColorFactory.lighten(definition.getFirstColor()),
            ColorFactory.lighten(definition.getSecondColor()),
            definition.getTextureName(),
            definition.getStartDirection(),
            definition.getMode(),
            definition.getCropRect(),
            definition.isCyclic(),
            definition.getAlpha(),
            definition.getSecondAlpha()));
   }

   /**
    * Derives a version of the paint with both colors darkened.
    *
    * @return The derived paint.
    */
   public PaintDefinition invert() {
      // Both colors pass through ColorFactory.darken, and all other parameters are copied
      // unchanged.
      if (definition == null)
         determineParameters();

      return new GradientPaintWrapper(new PaintParameters(
            ColorFactory.darken(definition.getFirstColor()),
            ColorFactory.darken(definition.getSecondColor()),
            definition.getTextureName(),
            definition.getStartDirection(),
            definition.getMode(),
            definition.getCropRect(),
            definition.isCyclic(),
            definition.getAlpha(),
            definition.getSecondAlpha()));
   }

   public Paint createPaint(Rectangle2D bounds) {
      float x1 = (float) bounds.getX();
      float y1 = (float) bounds.getY();
      float width = (float) bounds.getWidth();
      float height = (float) bounds.getHeight();

      if (definition == null)
         determineParameters();

      return GradientFactory.createGradientPaint(definition.getFirstColor(), definition.getSecondColor(),
            definition.getAlphaValue(), definition.getSecondAlphaValue(), // Transparency
            definition.isCyclic(), definition.getMode(), definition.getStartDirection(),
            new PaintRectangle(x1, y1, width, height));
   }

   public int getTransparency() {
      if (definition == null)
         determineParameters();

      // Returns the java.awt.Transparency codes TRANSLUCENT (3) when the average of the two alpha
      // values is below 1, and OPAQUE (1) otherwise: alphas 1.0 and 0.5 average 0.75, which gives
      // 3.
      return ((definition.getAlphaValue() + definition.getSecondAlphaValue()) / 2.0F < 1.0F) ? 3 : 1;
   }
}
