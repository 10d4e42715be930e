package com.nortatix.publishor;

/**
 * One line of a paragraph. Its height, leading, ascent and descent are
 * given by the source document; the text on it sits on its baseline.
 */
public class LineBox extends BoxElement
{
   public LineBox()
   {
   }

   /**
    * Returns the baseline position: the line top plus leading and ascent.
    */
   public MutableLength getBaseline()
   {
      // A new length, so adding to it leaves the top untouched. With top 10pt, leading 2pt and
      // ascent 8pt the baseline is 20pt.
      MutableLength baseline = new MutableLength(computeTop());
      baseline.addLength((MutableLength)getProperty(leading));
      baseline.addLength((MutableLength)getProperty(ascent));
      return baseline;
   }

   /**
    * Returns the height of the line's display box.
    */
   public MutableLength getDisplayBox()
   {
      // The display box is the line's computed height.
      return computeHeight();
   }
}
