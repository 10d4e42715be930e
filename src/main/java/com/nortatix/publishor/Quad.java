/*
 * Holds a quadrilateral's four corner points in one four-slot array, or null when no corners are
 * set. setCorners fills the array and reuses it once allocated. The constructor and copyFrom both
 * go through setCorners, and the getters read fixed slots from the array.
 */
package com.nortatix.publishor;

public class Quad implements Quadrilateral {
  /**
   * Slot order is 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right. Null means no corners
   * are held.
   */
  public TypedCoordinateTriple[] corners;

  public Quad() {}

  /**
   * Arguments arrive in ne, sw, se, nw order and are reordered into setCorners' nw, ne, sw, se
   * order.
   */
  public Quad(TypedCoordinateTriple ne, TypedCoordinateTriple sw, TypedCoordinateTriple se, TypedCoordinateTriple nw) {
    setCorners(nw, ne, sw, se);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Corners are appended only when isReady is false, that is when the array exists. They are
    // printed as top-right, bottom-left, bottom-right, top-left.
    if (!isReady()) {
      sb.append(getTopRight());
      sb.append(",");
      sb.append(getBottomLeft());
      sb.append(",");
      sb.append(getBottomRight());
      sb.append(",");
      sb.append(getTopLeft());
    }
    sb.append("]");
    return sb.toString();
  }

  public boolean isReady() {
    return corners == null;
  }

  /**
   * @return the top most right position of the quad.
   */
  public TypedCoordinateTriple getTopRight() {
    return corners == null ? null : corners[2];
  }

  /**
   * @return the left most bottom position of the quad.
   */
  public TypedCoordinateTriple getBottomLeft() {
    return corners == null ? null : corners[0];
  }

  /**
   * @return the right most bottom position of the quad.
   */
  public TypedCoordinateTriple getBottomRight() {
    return corners == null ? null : corners[3];
  }

  /**
   * @return the left most top position of the quad.
   */
  public TypedCoordinateTriple getTopLeft() {
    return corners == null ? null : corners[1];
  }

  public void copyFrom(Quadrilateral q) {
    if (q != null) {
      setCorners(q.getTopLeft(), q.getTopRight(), q.getBottomLeft(), q.getBottomRight());
    } else {
      corners = null;
    }
  }

  public void setCorners(TypedCoordinateTriple nw, TypedCoordinateTriple ne, TypedCoordinateTriple sw, TypedCoordinateTriple se) {
    // Four nulls drop the array, so every getter returns null. Any non-null corner keeps an array,
    // whose other slots may still hold null.
    if (ne == null && sw == null && se == null & nw == null) {
      corners = null;
    } else {
      if (corners == null) {
        corners = new TypedCoordinateTriple[4];
      }
      corners[2] = ne;
      corners[0] = sw;
      corners[3] = se;
      corners[1] = nw;
    }
  }
}
