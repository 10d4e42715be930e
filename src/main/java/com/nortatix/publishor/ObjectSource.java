package com.nortatix.publishor;

public class ObjectSource extends ObjectSourceBase
{
  private final PptxParser parser;

  public ObjectSource( PptxParser parser )
  {
    parser.super();
    this.parser = parser;
  }

  public Byte getCode()
  {
    return PptxConstants.OBJECT_CODE;
  }
}
