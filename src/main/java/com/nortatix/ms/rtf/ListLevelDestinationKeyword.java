package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to gather list levels.
 * Each level is added to the enclosing list destination.
 */
public class ListLevelDestinationKeyword extends TableDestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public ListLevelDestinationKeyword(ListLevelDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public ListLevelDestinationKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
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
      return new ListLevelDestinationKeyword(this);
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toXml("listLevelDestinationKeyword");
   }

   /**
    * @see TableDestinationKeyword#addEntry
    */
   public void addEntry(String buffer)
         throws InvalidParameterException
   {
   }

   /**
    * @see TableDestinationKeyword#flushEntries
    */
   public void flushEntries(ParserState state)
         throws SAXException
   {
      // A level must sit directly inside a list. The level object itself, with its gathered
      // properties, is added.
      DestinationKeyword dk = state.getDestination(1);
      if (dk instanceof ListDestinationKeyword)
      {
         ((ListDestinationKeyword) dk).addLevel(this);
      }
      else
      {
         // Caught and reported by TableDestinationKeyword.applyEnd, so parsing continues.
         throw new SAXException("ListLevelDestinationKeyword:flushTable:Unexpected enclosing destination:" + dk);
      }
   }
}
