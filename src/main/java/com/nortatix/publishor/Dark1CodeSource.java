/*
 * Supplies the fixed code 0 from getCode, on a ByteSource built with the shared parser.
 */
package com.nortatix.publishor;

public class Dark1CodeSource extends ByteSource
{
  private final PptxParser parser;

  public Dark1CodeSource( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public byte getCode()
  {
    return 0;
  }

}
