package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.io.Serializable;

/**
  * The StringPaint class wraps another {@code Paint} instance defined by a
  * String value and creates context instances based on this value using the
  * {@code PaintFactory's parsePaint(...)} function.
  */
public class StringPaint extends PaintWrapper implements Serializable {
  private static final long SERIAL_VERSION = 0L;
  /** The String value defining this paint */
  public String text;

  /**
    * Creates a new StringPaint instance with no paint definition.
    */
  public StringPaint() {
  }

  /**
    * Creates a new StringPaint instance from the given paint.
    */
  public StringPaint(PaintDefinition delegatePaint) {
    super(delegatePaint);
  }

  /**
    * Creates a new StringPaint instance with the given paint definition.
    *
    * @param text The String value defining the paint.
    * @see PaintFactory:parsePaint(String)
    */
  public StringPaint(String text) {
    // The delegate stays null until first use, when it is parsed from this text.
    this.text = text;
  }

  /**
    * Creates a new StringPaint instance from the given paint using the given String paint definition.
    */
  public StringPaint(PaintDefinition delegatePaint, String text) {
    super(delegatePaint);
    this.text = text;
  }

  /**
    * Creates and returns a String representation for the wrapped paint.
    * The representation is computed from the wrapped paint once if no definition text exists.
    *
    * @return String The String representation for this paint.
    * @see Object:toString()
    */
  public String toString() {
    try {
      if (this.text == null) {
        // The text computed from the delegate is stored, so later calls return the same string
        // without converting again.
        this.text = PaintParameters.toParamString(this.delegate);
      }
      return this.text;
    } catch (InvalidParameterException e) {
      // InvalidParameterException is rethrown unchecked so that toString keeps the Object
      // signature.
      throw new ChainedException("StringPaint:toString", e);
    }
  }

  /**
    * Creates and returns a derived PaintDefinition for the wrapped base PaintDefinition type.
    * If no wrapped paint exists yet, resolvePaint() will resolve it first.
    *
    * @see PaintDefinition:derive()
    */
  public PaintDefinition derive() {
    if (this.delegate == null) {
      resolvePaint();
    }
    // The new wrapper has only the derived delegate and no text, so its text is computed from that
    // delegate when first needed.
    return new StringPaint(this.delegate.derive());
  }

  /**
    * Returns the context for the wrapped PaintDefinition type transform based on the given parameters.
    * If the wrapped paint does not exist yet, resolvePaint() will construct it first.
    *
    * @see PaintDefinition:createContext(java.awt.image.ColorModel,java.awt.Rectangle,java.awt.geom.Rectangle2D,java.awt.geom.AffineTransform,java.awt.RenderingHints)
    */
  public PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform transform, RenderingHints hints) {
    if (this.delegate == null) {
      resolvePaint();
    }
    // The superclass works on the delegate, so it must be resolved first.
    return super.createContext(colorModel, deviceBounds, userBounds, transform, hints);
  }

  /**
    * Creates and returns an inverted PaintDefinition for the wrapped base PaintDefinition type.
    * If no wrapped paint exists yet, resolvePaint() will resolve it first.
    *
    * @see PaintDefinition:invert()
    */
  public PaintDefinition invert() {
    if (this.delegate == null) {
      resolvePaint();
    }
    // As with derive, the result carries no text until its toString computes it.
    return new StringPaint(this.delegate.invert());
  }

  /**
    * Creates and returns a Paint instance for the wrapped PaintDefinition type.
    * If the wrapped paint does not exist yet, resolvePaint() will construct it first.
    *
    * @see PaintDefinition:createPaint(java.awt.geom.Rectangle2D)
    */
  public Paint createPaint(Rectangle2D bounds) {
    if (this.delegate == null) {
      resolvePaint();
    }
    return super.createPaint(bounds);
  }

  /**
    * Parses the wrapped string value into the wrapped paint.
    * If the definition cannot be parsed, this method throws an exception
    * naming the invalid definition.
   *
    * @throws ChainedException
    */
  private void resolvePaint() {
    try {
      // Each call replaces the delegate. Callers invoke this only while the delegate is null.
      this.delegate = PaintFactory.toPaint(this.text);
    } catch (InvalidParameterException e) {
      // The message quotes the definition text so the failing value shows in the trace.
      throw new ChainedException("StringPaint:resolvePaint:Invalid paint definition:'" + this.text + "':", e);
    }
  }

  /**
    * Returns the transparency of the wrapped paint.
    * If the wrapped paint does not exist yet, resolvePaint() will construct it first.
    */
  public int getTransparency() {
    if (this.delegate == null) {
      this.resolvePaint();
    }
    // The delegate must be resolved before the superclass reads its transparency.
    return super.getTransparency();
  }

}
