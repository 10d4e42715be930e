/*
 * Reports PptxConstants.SECONDARY_OBJECT_CODE as its code, on an ObjectSourceBase built with the
 * shared parser.
 */
package com.nortatix.publishor;

public class MasterObjectSource extends ObjectSourceBase
{
  private final PptxParser parser;

  public MasterObjectSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public Byte getCode()
  {
    return PptxConstants.SECONDARY_OBJECT_CODE;
  }
}
