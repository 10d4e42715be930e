package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;
import com.nortatix.publishor.InfoEntry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to keep track of the info table.
 */
public class InfoTableDestinationKeyword extends TableDestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public InfoTableDestinationKeyword(InfoTableDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public InfoTableDestinationKeyword(String name, String defaultValue)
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
      return new InfoTableDestinationKeyword(this);
   }

   /**
    * @see TableDestinationKeyword#addEntry
    */
   public void addEntry(String buffer)
      throws InvalidParameterException
   {
      // Each entry pairs the properties gathered since the previous entry with the collected text.
      // Entries keep their order in the list, and duplicates are all kept.
      InfoEntry fi = new InfoEntry(properties, buffer);
      infos.add(fi);
      // A new map, so the next entry starts empty and the map given to this InfoEntry is not
      // changed.
      properties = new HashMap();
   }

   /**
    * @see TableDestinationKeyword#flushEntries
    */
   public void flushEntries(ParserState state)
      throws SAXException
   {
      // The list itself is published as the info table.
      state.setInfoTable(infos);
   }


   /** Collection of info entries. */
   public List infos = new LinkedList();
}
