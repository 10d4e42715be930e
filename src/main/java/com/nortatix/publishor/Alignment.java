package com.nortatix.publishor;

/**
 * Alignment flags combined in one value: 1 left, 2 right, 4 bottom, 8 top;
 * no flag of a direction means centered in it.
 */
public class Alignment
{
  public static final int LEFT = 1;
  public static final int RIGHT = 2;
  public static final int BOTTOM = 4;
  public static final int TOP = 8;

  private Alignment()
  {
  }

  /** The horizontal part of an alignment: LEFT, RIGHT or 0 for centered. */
  public static int horizontal(int alignment)
  {
    // For example LEFT | TOP (9) gives 1 here and 8 from vertical. A result of 0 means centered.
    return alignment & (LEFT | RIGHT);
  }

  /** The vertical part of an alignment: BOTTOM, TOP or 0 for centered. */
  public static int vertical(int alignment)
  {
    return alignment & (BOTTOM | TOP);
  }
}
