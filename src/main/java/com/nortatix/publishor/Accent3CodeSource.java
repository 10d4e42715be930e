/*
 * Supplies the fixed code 6 from getCode, on a ByteSource built with the shared parser.
 */
package com.nortatix.publishor;

public class Accent3CodeSource extends ByteSource
{
  private final PptxParser parser;

  public Accent3CodeSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public byte getCode()
  {
    return 6;
  }

}
