package com.nortatix.publishor;

public class ZeroCodeSource extends ByteSource
{
  private final PptxParser parser;

  public ZeroCodeSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public byte getCode()
  {
    return 0;
  }

}
