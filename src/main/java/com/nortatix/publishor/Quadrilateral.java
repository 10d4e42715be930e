/*
 * Implementations give each corner as a TypedCoordinateTriple, and can replace all four corners at
 * once or take them from another quadrilateral through copyFrom.
 */
package com.nortatix.publishor;

/** Four-cornered shape given by its corner coordinates. */
public interface Quadrilateral extends ModeConstants
{
  public TypedCoordinateTriple getTopLeft();
  public TypedCoordinateTriple getTopRight();
  public TypedCoordinateTriple getBottomLeft();
  public TypedCoordinateTriple getBottomRight();
  public void copyFrom(Quadrilateral other);
  public void setCorners(TypedCoordinateTriple topLeft, TypedCoordinateTriple topRight, TypedCoordinateTriple bottomLeft, TypedCoordinateTriple bottomRight);
}

/* end interface Quadrilateral */
