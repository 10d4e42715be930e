package com.nortatix.ms.rtf;

import com.nortatix.publishor.RtfParser;
import com.nortatix.publishor.UnitConverter;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * HalfPointCharacterPropertyKeyword is a CharacterPropertyKeyword subclass that handles
 * values in half-points.
 */
public class HalfPointCharacterPropertyKeyword extends CharacterPropertyKeyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public HalfPointCharacterPropertyKeyword(String name, String defaultValue)
      throws NumberFormatException
   {
      // The default is given in half-points. It is converted with UnitConverter.halve and stored
      // in fixed-point form, so it matches what dispatchValue stores.
      super(name, RtfParser.toFixedPoint(UnitConverter.halve(Float.parseFloat(defaultValue))));
   }

   /**
    * Applies this keyword to the specified parser state and value.
    *
    * @param state ParserState in which to apply this keyword.
    * @param value Keyword value.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatchValue(ParserState state, long value)
      throws SAXException
   {
      // state.flush() runs before the map changes, so anything flushed still sees the previous
      // character properties.
      state.flush();
      Map cprops = state.getCharacterProperties();
      cprops.put(getName(), new Float(UnitConverter.halve(value)));
      return true;
   }
}
