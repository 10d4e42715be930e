package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * DestinationKeyword specialization that gathers the values of {@link PropertyKeyword}s
 * into the <code>properties</code> map.
 * <p>
 * Each gathered text, together with the current properties, forms a table entry.
 */
public abstract class TableDestinationKeyword extends DestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public TableDestinationKeyword(TableDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public TableDestinationKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   /**
    * Records a property keyword without value.
    *
    * @param state ParserState in which to apply this keyword.
    * @param keyword Keyword to append.
    */
   public void applyKeyword(ParserState state, Keyword keyword)
         throws SAXException
   {
      // Keywords that are not property keywords are ignored inside a table.
      if (keyword instanceof PropertyKeyword)
      {
         String key = ((PropertyKeyword) keyword).getName();
         // A keyword without a parameter is recorded with a null value, which toXml renders as an
         // empty element. Repeating the keyword overwrites the earlier entry.
         properties.put(key, null);
      }
   }

   /**
    * Records a property keyword with its value.
    *
    * @param state ParserState in which to apply this keyword value.
    * @param keyword Keyword to append.
    * @param value Considered keyword value
    */
   public void applyKeywordValue(ParserState state, Keyword keyword, long value)
         throws SAXException
   {
      if (keyword instanceof PropertyKeyword)
      {
         String key = ((PropertyKeyword) keyword).getName();
         // Within one entry, a later value for the same name replaces the earlier one.
         properties.put(key, new Long(value));
      }
   }

   /**
    * Tells the ParserState that this destination is ending.
    *
    * @param state ParserState to application space.
    */
   public void applyEnd(ParserState state)
         throws SAXException
   {
      try
      {
         // When the table's own group ends, the whole table is published. When a nested group
         // ends, its text and the gathered properties become one entry.
         if (isCurrent(state))
         {
            flushEntries(state);
         }
         else
         {
            // Add the collected text as a table entry
            String s = state.takeText();
            // Each addEntry is expected to replace or ignore properties so the next entry does not
            // inherit them.
            addEntry(s);
         }
      }
      catch (Exception e)
      {
         // Any exception from flushEntries or addEntry is reported here and not rethrown. This
         // includes the nesting SAXExceptions and runtime exceptions.
         state.reportError("TableDestinationKeyword:flush:Flush failed:" + Strings.toString(e));
      }
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toXml("tableDestinationKeyword");
   }

   /**
    * Adds the entry to the appropriate table.
    *
    * @param buffer Entry string to add.
    */
   public abstract void addEntry(String buffer)
         throws InvalidParameterException;

   /**
    * Flushes the table this keyword lists.
    *
    * @param state State holding the collections.
    * @exception SAXException Published table was invalid.
    */
   public abstract void flushEntries(ParserState state)
         throws SAXException;

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toXml(String name)
   {
      StringBuffer result = new StringBuffer();

      result.append("<");
      result.append(name);
      result.append(">");
      // HashMap iteration order is unspecified, so keywords need not appear in document order.
      Iterator i = properties.entrySet().iterator();
      while (i.hasNext())
      {
         Map.Entry entry = (Map.Entry) i.next();
         Object key = entry.getKey();
         Object value = entry.getValue();

         result.append("<keyword key=\"");
         result.append(key.toString());
         // For example, {listid=5, foo=null} renders as <keyword key="listid">5</keyword><keyword
         // key="foo"/>.
         if (value != null)
         {
            result.append("\">");
            result.append(value.toString());
            result.append("</keyword>");
         }
         else
         {
            result.append("\"/>");
         }
      }

      result.append("</");
      result.append(name);
      result.append(">");

      return result.toString();
   }

   /** Current properties map. */
   public Map properties = new HashMap();
}
