package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to keep track of the list table.
 */
public class ListTableDestinationKeyword extends TableDestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public ListTableDestinationKeyword(ListTableDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public ListTableDestinationKeyword(String name, String defaultValue)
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
      return new ListTableDestinationKeyword(this);
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toXml("listTableDestinationKeyword");
   }

   /**
    * Adds a list to the table, keyed by its list id.
    *
    * @param list List to add.
    */
   public void addList(ListDestinationKeyword list)
   {
      // Lists are keyed by a Long, so lookups must use Long keys and not Integer. A later list
      // with the same id, including the default 0, replaces the earlier one.
      lists.put(new Long(list.getListId()), list);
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
      // The map itself is published as the list table.
      state.setListTable(lists);
   }

   /**
    * The list collection.
    */
   public Map lists = new HashMap();
}
