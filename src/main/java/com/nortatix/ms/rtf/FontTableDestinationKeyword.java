package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;
import com.nortatix.publishor.FontAttribute;
import com.nortatix.publishor.RtfConstants;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to keep track of the font table.
 */
public class FontTableDestinationKeyword extends TableDestinationKeyword implements RtfConstants
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public FontTableDestinationKeyword(FontTableDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public FontTableDestinationKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   /**
    * Called when a character is parsed.
    * In charge of forwarding the character to the appropriate handler.
    *
    * @param state ParserState in charge of parsing.
    * @param ch Character to parse.
    * @return Result of handling the character.
    * @exception InvalidParameterException
    */
   public boolean onChar(ParserState state, char ch) throws InvalidParameterException
   {
      // Remove delimiter
      if (ch == ';')
      {
         // Semicolons end each font entry, so they are consumed here and reported as handled
         // instead of being passed on to state.handleChar with the font name.
         return true;
      }

      // Forward other characters
      return state.handleChar(ch);
   }

   /**
    * Duplicate this duplicable.
    *
    * @return A new Dupable instance that is similar to this one.
    *
    * @exception FatalError Initialization went wrong.
    */
   public Dupable dup()
      throws FatalError
   {
      return new FontTableDestinationKeyword(this);
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toXml("fontTableDestinationKeyword");
   }

   /**
    * @see TableDestinationKeyword#addEntry
    */
   public void addEntry(String buffer)
      throws InvalidParameterException
   {
      // The entry combines the properties gathered since the previous entry with its text. It is
      // keyed by getType, so a later entry with the same type replaces the earlier one.
      FontAttribute f = new FontAttribute(properties, buffer);
      int type = f.getType();
      fonts.put(new Integer(type), f);

      // A new map rather than clear() leaves the map given to this FontAttribute untouched, and
      // the next entry starts with no properties.
      properties = new HashMap();
   }

   /**
    * @see TableDestinationKeyword#flushEntries
    */
   public void flushEntries(ParserState state)
      throws SAXException
   {
      // Ending the font table moves the parser to phase 1 and hands over the whole font map.
      state.setPhase(1);
      state.setFontTable(fonts);
   }


   /** Collection of Fonts. */
   public Map fonts = new HashMap();
}
