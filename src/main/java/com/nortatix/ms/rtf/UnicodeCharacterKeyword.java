package com.nortatix.ms.rtf;

import org.xml.sax.SAXException;

/**
 * The \\u keyword: its parameter is a Unicode character code (negative
 * above 32767), written as text; the next characters, as many as the
 * character property named by this keyword (set by \\uc, 1 by default)
 * tells, are its ANSI stand-ins and are skipped.
 */
public class UnicodeCharacterKeyword extends PropertyKeyword
{
   public UnicodeCharacterKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   public boolean dispatch(ParserState state)
      throws SAXException
   {
      // Without a parameter nothing is written and nothing is skipped.
      return true;
   }

   public boolean dispatchValue(ParserState state, long value)
      throws SAXException
   {
      char c = (char) (value < 0 ? value + 65536 : value);
      // appendChar bypasses the skip count, so the character itself is never skipped.
      state.appendChar(c);

      Object skip = state.getCharacterProperties().get(getName());
      long count;
      try
      {
         count = skip != null ? Long.parseLong(skip.toString()) : Long.parseLong(getDefaultValue());
      }
      catch (NumberFormatException x)
      {
         count = 1;
      }
      state.setRemaining(count);
      return true;
   }

   public String toString()
   {
      return toTag("unicodeCharacter");
   }
}
