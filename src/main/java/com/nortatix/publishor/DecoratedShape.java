package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Adds a decoration to a shape being painted. At the same time this class
 * supports the same features as the simple FillPainter does.
 */
public class DecoratedShape extends PaintedBackground
{
  /**
   * Underlying decoration.
   */
  private Renderable decoration;

  /**
   * Creates an instance.
   *
   * @param decoration Actual decoration, if any.
   * @param background Actual background, if any.
   */
  public DecoratedShape
  (
    Renderable decoration,
    BackgroundSpec background
  )
  {
    super(background);
    this.decoration = decoration;
  }

  /**
   * Returns a description of the decoration.
   *
   * @return Describing string, or null without a decoration.
   */
  public String describe(boolean cp)
  {
    // The cp flag is passed through to the decoration unchanged.
    return decoration == null ? null : decoration.describe(cp);
  }

  /**
   * Returns the decoration's label.
   *
   * @return Label, or null without a decoration.
   */
  public String getLabel()
  {
    return decoration == null ? null : decoration.getLabel();
  }

  /**
   * Paints the fill and then the decoration.
   *
   * @param g Graphics context to paint to.
   * @param s Shape to paint.
   */
  public void paintShape(Graphics2D g, Shape s)
  {
    // The fill is painted first so the decoration draws on top of it. The fill step runs even when
    // g or s is null, and only the decoration step checks for null.
    super.paintShape(g, s);
    if (g != null && s != null && decoration != null)
    {
      decoration.paintShape(g, s);
    }
  }
}
