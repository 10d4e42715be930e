/*
 * Shape anchored by a character range, exposing that range's start and end as its offsets; all
 * other shape behaviour comes from ShapeBase.
 */
package com.nortatix.ms.doc;

import com.nortatix.publishor.ParagraphStyle;

/**
 * Offset anchor.
 */
public class OffsetShape extends ShapeBase
{
  private static final long serialVersionUID = 0L;
  private final DOCParser owner;

  public OffsetShape(DOCParser owner, long start, long end, ParagraphStyle shape)
  {
    super(owner, start, end, shape);
    this.owner = owner;
  }

  public long getStartOffset()
  {
    return this.start;
  }

  public long getEndOffset()
  {
    return this.end;
  }
}
