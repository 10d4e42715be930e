/*
 * Handles a paragraph keyword whose parameter is in twips: at parser depth below 2 the parent
 * class handles it; otherwise the value, converted to points as a Float, goes into the paragraph
 * properties under the keyword name.
 */
package com.nortatix.ms.rtf;

import com.nortatix.publishor.UnitConverter;

import org.xml.sax.SAXException;

/**
 * A paragraph measure given in twips (indents, spacing), kept in points.
 */
public class TwipsParagraphPropertyKeyword extends ParagraphPropertyKeyword
{
   public TwipsParagraphPropertyKeyword(String name, String defaultValue)
      throws com.nortatix.core.NotFoundException
   {
      super(name, defaultValue);
   }

   public boolean dispatchValue(ParserState state, long value)
      throws SAXException
   {
      if (state.getDepth() < 2)
      {
         return super.dispatchValue(state, value);
      }
      state.getParagraphProperties().put(getName(), new Float(UnitConverter.twipsToPoints(value)));
      return true;
   }
}
