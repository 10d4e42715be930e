package com.nortatix.ms.rtf;

import com.nortatix.core.NotFoundException;
import com.nortatix.publishor.RtfConstants;

import org.xml.sax.SAXException;

/**
 * Specialized Keyword used to keep track of paragraph properties.
 *
 */
public class ParagraphPropertyKeyword extends PropertyKeyword implements RtfConstants
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public ParagraphPropertyKeyword(String name, String defaultValue)
         throws NotFoundException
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
      // Below depth 2 the keyword goes to the destination at index 0, such as a table gathering
      // properties. Deeper, it is recorded in the paragraph properties.
      if (state.getDepth() < 2)
      {
         state.getDestination(0).applyKeyword(state, this);
      }
      else
      {
         // Without a parameter the default value string is stored. Readers of this key may
         // therefore see a String or a Long.
         state.getParagraphProperties().put(getName(), getDefaultValue());
      }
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
      if (state.getDepth() < 2)
      {
         state.getDestination(0).applyKeywordValue(state, this, value);
      }
      else
      {
         // With a parameter the value is stored as a Long, replacing any earlier value for the
         // name.
         state.getParagraphProperties().put(getName(), new Long(value));
      }
      return true;
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toTag("paragraphProperty");
   }
}
