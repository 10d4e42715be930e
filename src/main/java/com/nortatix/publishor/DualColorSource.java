package com.nortatix.publishor;

import java.awt.Color;

/**
 * Source of two colors.
 */
public interface DualColorSource extends TypedMarker
{
  /**
   * Returns the first color.
   *
   * @return The first color.
   */
  public Color getForegroundColor();

  /**
   * Returns the second color.
   *
   * @return The second color.
   */
  public Color getBackgroundColor();
}
