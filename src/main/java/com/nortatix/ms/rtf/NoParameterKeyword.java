package com.nortatix.ms.rtf;

import org.xml.sax.SAXException;

/**
 * NoParameterKeyword is a base class implementation of the
 * Keyword interface which has no necessary parameters.
 * E.g. paragraph reset (\pard).
 */
public class NoParameterKeyword extends Keyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public NoParameterKeyword(String name, String defaultValue)
   {
   }

   /**
    * Applies this keyword to the specified parser state and value.
    * Simply forwards the call to {@link #dispatch}.
    *
    * @param state ParserState in which to apply this keyword value.
    * @param value Keyword value.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatchValue(ParserState state, long value)
         throws SAXException
   {
      // Any numeric parameter is dropped, so the keyword behaves the same with or without one.
      return dispatch(state);
   }
}
