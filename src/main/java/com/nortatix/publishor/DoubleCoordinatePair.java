/*
 * Holds a 2D point in a two-element double array that is created on the first setLocation. Until
 * then coords is null and isEmpty is true, as after the no-argument constructor or copying a null
 * coordinate.
 */
package com.nortatix.publishor;

/** A coordinate in 2D space. */
public class DoubleCoordinatePair extends CoordinatePair {

  public double[] coords;

  public DoubleCoordinatePair() {
    // Nothing
  }

  public DoubleCoordinatePair(Coordinate in_coord) {
    if(in_coord != null)
      setLocation(in_coord.getX(), in_coord.getY());
  }

  public DoubleCoordinatePair(double in_x, double in_y) {
    setLocation(in_x, in_y);
  }

  public double getX() {
    // Index 0 holds x and index 1 holds y; on an empty pair coords is null, so this throws
    // NullPointerException.
    return coords[0];
  }

  public double getY() {
    return coords[1];
  }

  public boolean isEmpty() {
    return coords == null;
  }

  public void setLocation(double in_x, double in_y) {
    if(coords == null)
      coords = new double[2];

    coords[0] = in_x;
    coords[1] = in_y;
  }
}
