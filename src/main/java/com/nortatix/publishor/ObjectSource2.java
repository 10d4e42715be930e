package com.nortatix.publishor;

public class ObjectSource2 extends ObjectSourceBase
{
  private final PptxParser parser;

  public ObjectSource2( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public Byte getCode()
  {
    return PptxConstants.SECONDARY_OBJECT_CODE;
  }
}
