package com.nortatix.ms.rtf;

import com.nortatix.publishor.RtfConstants;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * An implementation of the Keyword interface that marks itself as an
 * end of paragraph.
 * E.g. paragraph reset (\pard).
 *
 */
public class ParagraphResetKeyword extends NoParameterKeyword implements RtfConstants
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public ParagraphResetKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   /**
    * Applies this keyword to the specified parser state.
    *
    * @param state ParserState in which to apply this keyword.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatch(ParserState state)
         throws SAXException
   {
      // Only below depth 2 does the reset also move the parser to phase 2.
      if (state.getDepth() < 2)
      {
         state.setPhase(2);
      }
      // Reset paragraph properties
      Map properties = state.getParagraphProperties();
      // The map is cleared in place at any depth, so every holder of this map sees it empty.
      properties.clear();

      return true;
   }

}
