package com.nortatix.publishor;

import java.awt.geom.Rectangle2D;

/**
 * Constrains its content to rectangle boundaries.
 */
public class RectangleWrapper extends ShapeWrapper implements ContentSource
{
  /**
   * Creates an instance.
   *
   * @param source Wrapped paint definition.
   * @param bounds Paint boundaries.
   */
  public RectangleWrapper(ContentSource source, Rectangle2D bounds)
  {
    super(source, bounds);
  }

  /**
   * Returns the constrained content.
   *
   * @return Rectangular area content.
   */
  public DrawableImage getContent()
  {
    // The delegate must be a ContentSource, or the cast fails. Each call builds a new TiledImage
    // over the same bounds.
    return new TiledImage(((ContentSource)this.delegate).getContent(), this.bounds);
  }

  /**
   * Returns a copy.
   *
   * @return A duplicate paint definition.
   */
  public PaintDefinition derive()
  {
    // delegate.derive() must return a ContentSource, or the cast throws ClassCastException.
    return new RectangleWrapper((ContentSource)this.delegate.derive(), this.bounds);
  }

  /**
   * Returns an inverse of this paint definition.
   *
   * @return A reverted paint definition.
   */
  public PaintDefinition invert()
  {
    // delegate.invert() must return a ContentSource, or the cast throws ClassCastException.
    return new RectangleWrapper((ContentSource)this.delegate.invert(), this.bounds);
  }
}
