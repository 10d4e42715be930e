package com.nortatix.publishor;

/**
 * A width or position value together with the number of spaces that
 * preceded it. When the time comes to assign new widths, this
 * {@code ColumnRef} is used to scale the value.
 */
public class ColumnRef
{
  private final ColumnWidthHandler owner;
  private ValueNode cell;
  /**
   * Number of spaces committed before this value; distributeWidths multiplies it by the per-space
   * growth.
   */
  private int index;

  public ColumnRef(ColumnWidthHandler owner, ValueNode cell, int index) {
    this.owner = owner;
    this.cell = cell;
    this.index = index;
  }

  public ValueNode getCell() {
    return cell;
  }

  public int getIndex() {
    return index;
  }
}
