package com.nortatix.publishor;

/**
 * The <CODE>Bounded</CODE> interface represents a framed object.
 */

public interface Bounded extends ModeConstants {
/**
 * Return the minimum X coordinate.
 */
  double getMinX();
/**
 * Return the minimum Y coordinate.
 */
  double getMinY();
/**
 * Return the maximum X coordinate.
 */
  double getMaxX();
/**
 * Return the maximum Y coordinate.
 */
  double getMaxY();
/**
 * Return the width.
 */
  double getWidth();
/**
 * Return the height.
 */
  double getHeight();
/**
 * Copy the dimensions of the given frame.
 */
  void copyFrom(Bounded frame);
/**
 * Set the bounds.
 */
  void setBounds(double minX, double minY, double maxX, double maxY);
}
