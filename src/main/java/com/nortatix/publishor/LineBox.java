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
   public Length2 getBaseline()
   {
      Length2 baseline = new Length2(computeTop());
      baseline.addLength((Length2)getProperty(leading));
      baseline.addLength((Length2)getProperty(ascent));
      return baseline;
   }

   /**
    * Returns the height of the line's display box.
    */
   public Length2 getDisplayBox()
   {
      return computeHeight();
   }
}
