/*
 * Character range carrying an optional paragraph style that describes a shape. Every query returns
 * false or 0 when the style is null. The tag-name lookup also tells the owning parser to begin a
 * paragraph or character shape.
 */
package com.nortatix.ms.doc;

import com.nortatix.ms.MSOLEParser;
import com.nortatix.publishor.ParagraphStyle;

/**
 * Shape base.
 */
public abstract class ShapeBase extends MSOLEParser.Range
{

  public ParagraphStyle shape;
  private final DOCParser owner;


  /**
   * Creates a new anchor.
   */

  public ShapeBase(DOCParser owner, long start, long end, ParagraphStyle shape)
  {
    owner.super(start, end);
    this.owner = owner;
    this.shape = shape;
  }

  public String getTagName()
  {
    String str;
    // Placement 1 resets the owner's shape level to 0 and begins a paragraph shape; every call
    // also changes the owner's state, so this is not a plain getter.
    if ((this.shape != null) && (this.shape.getPlacement() == 1))
    {
      DOCParser.accessSetShapeLevel(this.owner, 0);
      DOCParser.accessBeginParagraphShape(this.owner);
      str = "p";
    }
    else
    {
      DOCParser.accessBeginCharacterShape(this.owner);
      str = "c";
    }
    return str;
  }

  public byte getWrapType()
  {
    return this.shape != null ? this.shape.getWrapType() : 0;
  }

  /**
   * Returns the Shape.
   */

  public ParagraphStyle getShape()
  {
    return this.shape;
  }

  /**
   * Returns the Z order.
   */

  public byte getZOrder()
  {
    Number zOrder = this.shape != null ? this.shape.getZOrder() : null;
    // byteValue keeps only the low 8 bits; e.g. a Z order of 300 becomes 44.
    return zOrder != null ? zOrder.byteValue() : 0;
  }

  public boolean isHidden()
  {
    return (this.shape != null) && (this.shape.isHidden());
  }

  public boolean isLocked()
  {
    return (this.shape != null) && (this.shape.isLocked());
  }

  public boolean isAnchored()
  {
    return (this.shape != null) && (this.shape.isAnchored());
  }

  public boolean isBehindText()
  {
    return (this.shape != null) && (this.shape.isBehindText());
  }
}
