/*
 * A text style run tied to a PPTParser.
 */
package com.nortatix.ms.ppt;

import com.nortatix.publishor.RandomAccessSource;

import java.io.IOException;

public class ParagraphStyleRun extends PPTParser.TextStyleRun
{
  private final PPTParser parser;

  public ParagraphStyleRun (PPTParser parser, int p, int c, short style1, short style2, RandomAccessSource textRange) throws IOException
  {
    // TextStyleRun is an inner class of PPTParser, so the qualified parser.super form is needed to
    // supply its enclosing instance.
    parser.super (p, c, style1, style2, textRange);
    this.parser = parser;
  }

}
