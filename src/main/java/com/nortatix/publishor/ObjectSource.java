/*
 * Reports PptxConstants.OBJECT_CODE as its code, on an ObjectSourceBase built with the shared
 * parser.
 */
package com.nortatix.publishor;

public class ObjectSource extends ObjectSourceBase
{
  private final PptxParser parser;

  public ObjectSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public Byte getCode()
  {
    return PptxConstants.OBJECT_CODE;
  }
}
