package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;
import com.nortatix.publishor.SectionList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to keep track of the section lists table.
 * Each entry is a collection of section properties.
 */
public class SectionListsDestinationKeyword extends TableDestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public SectionListsDestinationKeyword(SectionListsDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public SectionListsDestinationKeyword(String name, String defaultValue)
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
      return new SectionListsDestinationKeyword(this);
   }

   /**
    * @see TableDestinationKeyword#addEntry
    */
   public void addEntry(String buffer)
         throws InvalidParameterException
   {
      // Only the gathered properties form the entry; the collected text in buffer is not used.
      SectionList sl = new SectionList(properties);
      sectionLists.add(sl);
      // A new map, so the next entry starts empty and this SectionList's map is left alone.
      properties = new HashMap();
   }

   /**
    * @see TableDestinationKeyword#flushEntries
    */
   public void flushEntries(ParserState state)
         throws SAXException
   {
   }


   /** Collection of SectionLists. */
   public List sectionLists = new LinkedList();
}
