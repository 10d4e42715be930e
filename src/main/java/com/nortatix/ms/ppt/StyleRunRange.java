/*
 * A start-to-end text span with an optional TextStyle. Spans are combined by intersection, which
 * merges both styles, and by subtraction, which keeps this span's style.
 */
package com.nortatix.ms.ppt;

import com.nortatix.ms.MSOLEParser;

public class StyleRunRange extends MSOLEParser.Range
{
  private static final long serialVersionUID = 0L;

  public PPTParser.TextStyle style;
  private final PPTParser parser;

  public StyleRunRange (PPTParser parser, long start, long end, PPTParser.TextStyle style)
  {
    // The inner Range class needs an enclosing PPTParser instance, which parser.super supplies.
    parser.super (start, end);
    this.parser = parser;
    this.style = style;
  }

  public String getElementName () {return "styleRun";}

  public Byte getStyleCode ()
  {
    if (style != null)
      return style.getCode ();
    return null;
  }

  public PPTParser.TextStyle getStyle () {return this.style;}

  /** Returns a merge of this range and the given range, or null if there is no intersection. */
  public StyleRunRange intersect (StyleRunRange anotherRange)
  {
    StyleRunRange rval = null;
    long partialStart = Math.max (start, anotherRange.start);
    long partialEnd = Math.min (end, anotherRange.end);
    // Touching ranges still intersect. [10,20] with [20,30] gives [20,20], [10,20] with [25,30]
    // gives null, and [10,20] with [15,30] gives [15,20] with a style merged from both.
    if (partialStart <= partialEnd)
    {
      PPTParser.TextStyle partialStyle = parser. new TextStyle (this.style, anotherRange.style);
      rval = new StyleRunRange (parser, partialStart, partialEnd, partialStyle);
    }
    return rval;
  }

  /**
   * Returns the part of this range that is not covered by anotherRange;
   * the result is empty, with no style, when nothing remains.
   */
  public StyleRunRange subtract (StyleRunRange anotherRange)
  {
    StyleRunRange rval;
    long partialStart = Math.max (start, anotherRange.start);
    long partialEnd = Math.min (end, anotherRange.end);
    // If anotherRange starts at or before start, the tail after its end remains, so [10,20] minus
    // [5,15] is [15,20]. If it ends at or after end, the head before its start remains, so [10,20]
    // minus [15,25] is [10,15]. If it lies strictly inside, the part after it is returned, so
    // [10,30] minus [15,20] is [20,30].
    if (partialStart == start)
    {
      if (anotherRange.end < start)
        rval = new StyleRunRange (parser, start, end, style);
      else
        if (anotherRange.end < end)
          rval = new StyleRunRange (parser, anotherRange.end, end, style);
        else
          rval = new StyleRunRange (parser, end, end, null);
    }
    else
      if (partialEnd == end)
      {
        if (end < anotherRange.start)
          rval = new StyleRunRange (parser, start, end, style);
        else
          if (start < anotherRange.start)
            rval = new StyleRunRange (parser, start, anotherRange.start, style);
          else
            rval = new StyleRunRange (parser, start, start, null);
      }
      else
        rval = new StyleRunRange (parser, partialEnd, end, style);
    return rval;
  }

}
