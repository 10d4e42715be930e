package com.nortatix.ms.rtf;

import com.nortatix.publishor.RtfConstants;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized Keyword used to keep track of vertical text alignment.
 */
public class TextYAlignmentCharacterPropertyKeyword extends CharacterPropertyKeyword implements RtfConstants
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public TextYAlignmentCharacterPropertyKeyword(String name, String defaultValue)
         throws NumberFormatException
   {
      super(name, defaultValue);
   }

   /**
    * Applies this keyword to the specified parser state.
    *
    * @param state ParserState in which to dispatch this keyword.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatch(ParserState state)
         throws SAXException
   {
      // state.flush() runs before the change, so anything flushed keeps the previous alignment.
      state.flush();
      Map cProperties = state.getCharacterProperties();

      // The stored value is the keyword name itself, under one fixed key, so each alignment
      // keyword overwrites the previous one.
      cProperties.put("textYAlignment", getName());
      return true;
   }
}
