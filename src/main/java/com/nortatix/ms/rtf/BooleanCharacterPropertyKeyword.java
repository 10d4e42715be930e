package com.nortatix.ms.rtf;

import org.xml.sax.SAXException;

/**
 * A character property that is on or off, such as bold (\b) or italic
 * (\i): without a parameter or with a parameter other than 0 it sets the
 * property to its default value ("true"), with 0 it sets it to "false".
 */
public class BooleanCharacterPropertyKeyword extends CharacterPropertyKeyword
{
   public BooleanCharacterPropertyKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   public boolean dispatchValue(ParserState state, long value)
      throws SAXException
   {
      // Below element index 2 the value goes to the base keyword's handling; only from index 2 on
      // is it stored as a character property here.
      if (state.getElementIndex() < 2)
      {
         return super.dispatchValue(state, value);
      }
      // The text read so far is written first, so it keeps the properties it was read with.
      state.flush();
      // Any nonzero value sets the default value: \b2 acts like \b1, and only \b0 gives "false".
      state.getCharacterProperties().put(getName(), value != 0 ? getDefaultValue() : "false");
      return true;
   }

   public String toString()
   {
      return toTag("booleanCharacterProperty");
   }
}
