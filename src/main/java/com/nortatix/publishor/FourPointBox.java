/*
 * Holds four corner points in one lazily created array, where a null array means empty and each
 * point is read or written through its numbered slot.
 */
package com.nortatix.publishor;

public class FourPointBox implements PointQuad {
  public TypedCoordinateTriple[] points;

  public FourPointBox() {
  } //FourPointBox

  /**
   * set's parameters run point2, point3, point0, point1, so this call stores point1 in slot 0,
   * point3 in slot 1, point0 in slot 2 and point2 in slot 3.
   */
  public FourPointBox(
    TypedCoordinateTriple point0,
    TypedCoordinateTriple point1,
    TypedCoordinateTriple point2,
    TypedCoordinateTriple point3) {
    set(point0, point2, point1, point3);
  } //FourPointBox

  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("[");
    if (!isEmpty()) {
      result.append(getPoint2());
      result.append(",");
      result.append(getPoint0());
      result.append(",");
      result.append(getPoint3());
      result.append(",");
      result.append(getPoint1());
    }
    result.append("]");
    return result.toString();
  } //toString

  public boolean isEmpty() {
    return points == null;
  } //isEmpty

  public TypedCoordinateTriple getPoint1() {
    return points != null ? points[1] : null;
  } //getPoint1

  public TypedCoordinateTriple getPoint3() {
    return points != null ? points[3] : null;
  } //getPoint3

  public TypedCoordinateTriple getPoint0() {
    return points != null ? points[0] : null;
  } //getPoint0

  public TypedCoordinateTriple getPoint2() {
    return points != null ? points[2] : null;
  } //getPoint2

  /**
   * Arguments follow set's parameter order, so each point of box lands in the slot with the same
   * number; a null box empties this one.
   */
  public void set(PointQuad box) {
    if (box != null) {
      set(
        box.getPoint2(),
        box.getPoint3(),
        box.getPoint0(),
        box.getPoint1());
    }
    else {
      points = null;
    }
  } //set

  public void set(
    TypedCoordinateTriple point2,
    TypedCoordinateTriple point3,
    TypedCoordinateTriple point0,
    TypedCoordinateTriple point1) {
    // The non-short-circuit & still tests all four; only when every point is null does the box
    // become empty, so a partly null box stays non-empty and reuses any existing array.
    if (point2 == null & point0 == null & point3 == null & point1 == null) {
      points = null;
    }
    else {
      if (points == null) {
        points = new TypedCoordinateTriple[4];
      }
      points[2] = point2;
      points[0] = point0;
      points[3] = point3;
      points[1] = point1;
    }
  } //set

} //FourPointBox
