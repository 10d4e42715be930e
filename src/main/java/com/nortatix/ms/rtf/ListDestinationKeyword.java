package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to gather lists.
 * Each list holds a collection of levels.
 */
public class ListDestinationKeyword extends TableDestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public ListDestinationKeyword(ListDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public ListDestinationKeyword(String name, String defaultValue)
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
      return new ListDestinationKeyword(this);
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toXml("listDestinationKeyword");
   }

   /**
    * Adds a level definition.
    *
    * @param ld Generating level.
    */
   public void addLevel(ListLevelDestinationKeyword ld)
   {
      // Levels are kept in the order their level groups end, which is when flushEntries calls
      // this.
      levels.add(ld);
   }

   /**
    * Retrieves the list's id.
    *
    * @return Mapping key into the list table or 0.
    */
   public int getListId()
   {
      // listid is stored as a Long by applyKeywordValue and read back through its text. Lists
      // without one get 0 and so share key 0 in the list table. A value outside the int range
      // throws NumberFormatException.
      Object value = properties.get("listid");
      return value != null ? Integer.parseInt(value.toString()) : 0;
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
      // Index 1 is the enclosing destination. A list must sit directly inside the list table.
      DestinationKeyword dk = state.getDestination(1);
      if (dk instanceof ListTableDestinationKeyword)
      {
         ((ListTableDestinationKeyword) dk).addList(this);
      }
      else
      {
         // applyEnd catches this SAXException and reports it rather than letting it propagate.
         throw new SAXException("ListDestinationKeyword:flushTable:Unexpected enclosing destination:" + dk);
      }
   }


   /** Collection of ListLevels. */
   public List levels = new LinkedList();
}
