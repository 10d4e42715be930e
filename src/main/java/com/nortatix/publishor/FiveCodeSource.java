package com.nortatix.publishor;

public class FiveCodeSource extends ByteSource
{
  private final PptxParser parser;

  public FiveCodeSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public byte getCode()
  {
    return 5;
  }
}
