/*
 * Supplies the fixed code 5 from getCode, on a ByteSource built with the shared parser.
 */
package com.nortatix.publishor;

public class Accent2CodeSource extends ByteSource
{
  private final PptxParser parser;

  public Accent2CodeSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public byte getCode()
  {
    return 5;
  }
}
