/*
 * Holds an integer x,y vertex with conversions to a number array and a float point, plus static
 * helpers that inspect 32-bit values by their 16-bit halves.
 */
package com.nortatix.publishor;

import java.awt.geom.Point2D;

public class EscherVertex
{
  private static final int  LOW_MASK = 0xFFFF;

  private static final int  HIGH_MASK = 0xFFFFFFFF & ~LOW_MASK;

  private static final int  SIGN_BIT = 1<<31;

  private int  x;

  private int  y;

  public EscherVertex(final int x,final int y) {
    super();
    this.x = x;
    this.y = y;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<escherVertex x='");
    buffer.append(x);
    buffer.append("' y='");
    buffer.append(y);
    buffer.append("'/>");
    return buffer.toString();
  }

  /**
   * Keeps the low 16 bits; -1 becomes 65535.
   */
  public static int toUnsignedShort(final int value) {
    return value & LOW_MASK;
  }

  public Number[] toNumberArray() {
    return new Number[] { new Integer(x),new Integer(y) };
  }

  public Point2D toPoint2D() {
    return new Point2D.Float(x,y);
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  /**
   * True only when the upper 16 bits are exactly the sign bit; 0x80001234 passes, 0xC0001234 does
   * not.
   */
  public static boolean hasHighFlag(final int value) {
    return (value & HIGH_MASK) == SIGN_BIT;
  }
}
