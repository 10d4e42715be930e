/*
 * Paint that can exist as text, as parsed PaintParameters, or as a resolved delegate paint, and
 * builds whichever form is missing on demand. toString fills the inherited text from the
 * parameters, which determineParameters builds from text or from the delegate. The rendering and
 * deriving methods call resolvePaint, which parses text into parameters if needed and asks
 * PaintFactory for the delegate.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Subclass of StringPaint which fully resolves parameters and delegates to a real paint.
 */
public class ParameterizedPaint extends StringPaint
{
   //------------------------------------------------------------------------------------------
   // Attributes
   //------------------------------------------------------------------------------------------

   private static final long serialVersionUID = 0L;

   /**
    * Parsed parameters; null until supplied or built by resolvePaint or determineParameters.
    */
   public PaintParameters definition;

   //------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------

   public ParameterizedPaint()
   {
   }

   public ParameterizedPaint(PaintDefinition definition_)
   {
      super(definition_);
   }

   public ParameterizedPaint(PaintDefinition definition_, String name_)
   {
      super(definition_, name_);
   }

   /**
    * Only the parameters are set here; text and delegate are built later from them.
    */
   public ParameterizedPaint(PaintParameters definition_)
   {
      definition = definition_;
   }

   public ParameterizedPaint(String name_)
   {
      super(name_);
   }

   public String toString()
   {
      // Text is computed once and then reused on later calls.
      if (text == null)
      {
         if (definition == null)
         {
            determineParameters();
         }

         text = definition.toString();
      }

      return text;
   }

   public PaintDefinition derive()
   {
      if (delegate == null)
      {
         resolvePaint();
      }

      // The new paint wraps only the delegate's derived definition, so its text and parameters are
      // built from that delegate when first needed.
      return new ParameterizedPaint(delegate.derive());
   }

   public PaintContext createContext(ColorModel colorModel_, Rectangle deviceBounds_, Rectangle2D userBounds_,
      AffineTransform transform_, RenderingHints hints_)
   {
      // Resolving first ensures the delegate is set before the inherited implementation runs.
      if (delegate == null)
      {
         resolvePaint();
      }

      return super.createContext(colorModel_, deviceBounds_, userBounds_, transform_, hints_);
   }

   public PaintDefinition invert()
   {
      if (delegate == null)
      {
         resolvePaint();
      }

      return new ParameterizedPaint(delegate.invert());
   }

   public Paint createPaint(Rectangle2D userRect_)
   {
      if (delegate == null)
      {
         resolvePaint();
      }

      return super.createPaint(userRect_);
   }

   /**
    * Parse to prepare for runtime paint services.
    */
   public void resolvePaint()
   {
      // Rebuilds the delegate each time it is called, even if one exists; invalid parameters are
      // rethrown as a ChainedException that quotes the text.
      try
      {
         if (definition == null)
         {
            definition = new PaintParameters(text);
         }

         delegate = PaintFactory.createPaint(definition);
      }
      catch (InvalidParameterException exception_)
      {
         throw new ChainedException("ParameterizedPaint:resolvePaint:Invalid paint definition:'" + text + "':",
            exception_);
      }
   }

   /**
    * Parse to prepare for full definition.
    */
   public void determineParameters()
   {
      // Does nothing when parameters already exist; otherwise text takes priority over the
      // delegate as the source.
      if (definition == null)
      {
         try
         {
            if (text != null)
            {
               definition = new PaintParameters(text);
            }
            else
            {
               definition = new PaintParameters(delegate);
            }
         }
         catch (InvalidParameterException exception_)
         {
            throw new ChainedException("ParameterizedPaint:determineParameters:Invalid paint definition:'" + text
               + "':", exception_);
         }
      }
   }
}
