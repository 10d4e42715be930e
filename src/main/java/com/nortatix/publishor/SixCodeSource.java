package com.nortatix.publishor;

public class SixCodeSource extends ByteSource
{
  private final PptxParser parser;

  public SixCodeSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public byte getCode()
  {
    return 6;
  }

}
