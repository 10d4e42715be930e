package com.nortatix.ms.rtf;

import com.nortatix.publishor.RtfParser;
import com.nortatix.publishor.UnitConverter;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized Keyword used to keep track of character attributes given in twips.
 */
public class TwipsCharacterPropertyKeyword extends CharacterPropertyKeyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public TwipsCharacterPropertyKeyword(String name, String defaultValue)
      throws NumberFormatException
   {
      // The default is given in twips. It is converted to points with UnitConverter.twipsToPoints
      // and stored in fixed-point form.
      super(name, RtfParser.toFixedPoint(UnitConverter.twipsToPoints(Float.parseFloat(defaultValue))));
   }

   /**
    * The parameter is in twips and is stored as a Float in points. The flush comes first so
    * anything flushed keeps the old value.
    */
   public boolean dispatchValue(ParserState state, long value) throws SAXException
   {
      state.flush();
      Map cprops = state.getCharacterProperties();
      cprops.put(getName(), new Float(UnitConverter.twipsToPoints(value)));
      return true;
   }
}
