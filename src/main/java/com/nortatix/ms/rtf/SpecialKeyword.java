package com.nortatix.ms.rtf;

import org.xml.sax.SAXException;

/**
 * SpecialKeyword is a Keyword variant that doesn't apply to the
 * parser state.
 * <p>
 * As such, calling either dispatch methods returns true immediately.
 */
public class SpecialKeyword extends Keyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public SpecialKeyword(String name, String defaultValue)
   {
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
      // Reports success without touching the state, so the keyword has no effect.
      return true;
   }

   /**
    * Applies this keyword value to the specified parser state.
    *
    * @param state ParserState in which to apply this keyword.
    * @param value Keyword value.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatchValue(ParserState state, long value)
         throws SAXException
   {
      // Any parameter value is ignored as well.
      return true;
   }
}
