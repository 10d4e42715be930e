package com.nortatix.publishor;

/** A coordinate in 2D space. */
public abstract class CoordinatePair implements Coordinate {

  /**
   * Returns a string representation of this coordinate.
   *
   * @return  The string [y,x] representation of this
   *  coordinate or [] for empty coordinates.
   */
  public String toString() {
    // Empty coordinates print as []; otherwise Y comes first, so x=1, y=2 prints as [2.0,1.0].
    StringBuffer buffer = new StringBuffer();

    buffer.append("[");
    if (!isEmpty()) {
      buffer.append(getY());
      buffer.append(",");
      buffer.append(getX());
    }
    buffer.append("]");

    return buffer.toString();
  }


  public abstract boolean isEmpty();

  public abstract double getX();

  public abstract double getY();

  public abstract void setLocation(double in_x, double in_y);
}
