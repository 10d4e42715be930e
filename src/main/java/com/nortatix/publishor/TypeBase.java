package com.nortatix.publishor;

/**
 * A recorded event that marks a point of the event stream (such as the start
 * or end of a document set) and is told apart by its type code alone.
 */
public abstract class TypeBase extends SaxEvent
{
  /** The type code of the marker, one of {@link SaxEventTypes}. */
  public abstract byte getTypeCode();

  /**
   * Returns the subclass's type code, so a marker is told apart by that code alone.
   */
  public byte getType()
  {
    return getTypeCode();
  }
}
