package com.nortatix.ms.rtf;

import com.nortatix.publishor.RtfConstants;

import org.xml.sax.SAXException;

/**
 * Specialized Keyword used to keep track of list properties.
 * The keyword and its value are applied to the current destination.
 */
public class ListPropertyKeyword extends PropertyKeyword implements RtfConstants
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public ListPropertyKeyword(String name, String defaultValue)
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
      // A destination at index 0 is required, with no null check. Inside a table the keyword is
      // recorded under its name with a null value.
      DestinationKeyword destination = state.getDestination(0);
      destination.applyKeyword(state, this);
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
      // Same precondition. Inside a table the value is recorded as a Long, replacing any earlier
      // value for the same name.
      DestinationKeyword destination = state.getDestination(0);
      destination.applyKeywordValue(state, this, value);
      return true;
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      // Renders as <listProperty value="name" default="defaultValue"/>.
      return toTag("listProperty");
   }
}
