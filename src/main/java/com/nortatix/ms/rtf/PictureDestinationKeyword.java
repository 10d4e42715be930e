package com.nortatix.ms.rtf;

import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to handle pictures.
 */
public class PictureDestinationKeyword extends DestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public PictureDestinationKeyword(PictureDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public PictureDestinationKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   /**
    * Dispatches property keywords to the parser state.
    *
    * @param state ParserState in which to apply this keyword.
    * @param keyword Keyword to apply.
    */
   public void applyKeyword(ParserState state, Keyword keyword)
      throws SAXException
   {
      // Only property keywords take effect in a picture; all other keywords are dropped.
      if (keyword instanceof PropertyKeyword)
      {
         ((PropertyKeyword)keyword).dispatch(state);
      }
   }

   /**
    * Dispatches property keyword values to the parser state.
    *
    * @param state ParserState in which to apply this keyword value.
    * @param keyword Keyword to apply.
    * @param value Considered keyword value
    */
   public void applyKeywordValue(ParserState state, Keyword keyword, long value)
      throws SAXException
   {
      // Same filter as applyKeyword. Only property keywords receive the value.
      if (keyword instanceof PropertyKeyword)
      {
         ((PropertyKeyword)keyword).dispatchValue(state, value);
      }
   }

   /**
    * Reports that ending a picture destination is not implemented.
    *
    * @param state ParserState to application space.
    */
   public void applyEnd(ParserState state)
      throws SAXException
   {
      // Ending a picture only reports an error. Nothing is published and the phase does not
      // change.
      state.reportError("PictureDestination:flush:Unimplemented");
   }

   /**
    * Duplicate this duplicable.
    *
    * @return A new Dupable instance that is similar to this one.
    * @exception FatalError Initialization went wrong.
    */
   public Dupable dup()
      throws FatalError
   {
      return new PictureDestinationKeyword(this);
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      // A fixed empty element; no picture properties are rendered.
      StringBuffer result = new StringBuffer();
      result.append("<pict>");
      result.append("</pict>");
      return result.toString();
   }
}
