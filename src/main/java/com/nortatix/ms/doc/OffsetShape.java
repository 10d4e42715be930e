package com.nortatix.ms.doc;

import com.nortatix.publishor.ParagraphStyle;

/**
 * Offset anchor.
 */
public class OffsetShape extends ShapeBase
{
  private static final long serialVersionUID = 0L;
  private final DOCParser owner;

  public OffsetShape(DOCParser paramDOCParser, long paramLong1, long paramLong2, ParagraphStyle paramParagraphStyle)
  {
    super(paramDOCParser, paramLong1, paramLong2, paramParagraphStyle);
    this.owner = paramDOCParser;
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
