/*
 * Holds a 2D point in a float array that is created on the first setLocation, which narrows each
 * double. For example, 0.1 comes back from getX as a double near 0.1 but not equal to it.
 */
package com.nortatix.publishor;

/** A coordinate in 2D space. */
public class FloatCoordinatePair extends CoordinatePair {

  public float[] coords;

  public FloatCoordinatePair() {
    // Nothing
  }

  public FloatCoordinatePair(Coordinate in_coord) {
    if(in_coord != null)
      setLocation(in_coord.getX(), in_coord.getY());
  }

  public FloatCoordinatePair(float in_x, float in_y) {
    setLocation(in_x, in_y);
  }

  public double getX() {
    // Widens the stored float back to double, so no precision lost in setLocation is regained.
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
      coords = new float[2];

    coords[0] = (float)in_x;
    coords[1] = (float)in_y;
  }
}
