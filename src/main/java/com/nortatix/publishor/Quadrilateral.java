package com.nortatix.publishor;

/** Four-cornered shape given by its corner coordinates. */
public interface Quadrilateral extends ModeConstants
{
  public Coordinate2 getTopLeft();
  public Coordinate2 getTopRight();
  public Coordinate2 getBottomLeft();
  public Coordinate2 getBottomRight();
  public void copyFrom(Quadrilateral other);
  public void setCorners(Coordinate2 topLeft, Coordinate2 topRight, Coordinate2 bottomLeft, Coordinate2 bottomRight);
}

/* end interface Quadrilateral */
