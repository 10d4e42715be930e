package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;
import com.nortatix.publishor.StyleNode;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to keep track of the stylesheet table.
 * Each entry becomes a {@link StyleNode}.
 */
public class StyleTableDestinationKeyword extends TableDestinationKeyword
{
   /**
    * Constructor.
    *
    * @param keyword Keyword to duplicate.
    */
   public StyleTableDestinationKeyword(StyleTableDestinationKeyword keyword)
   {
      super(keyword);
   }


   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    */
   public StyleTableDestinationKeyword(String name, String defaultValue)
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
      return new StyleTableDestinationKeyword(this);
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      return toXml("styleTableDestinationKeyword");
   }

   /**
    * @see TableDestinationKeyword#addEntry
    */
   public void addEntry(String buffer)
         throws InvalidParameterException
   {
      // Entries are keyed by getType, so a later style with the same type replaces the earlier
      // one.
      StyleNode ft = new StyleNode(properties, buffer);
      int type = ft.getType();
      styles.put(new Integer(type), ft);
      // A new map, so the next style starts empty and this StyleNode's map is left alone.
      properties = new HashMap();
   }

   /**
    * @see TableDestinationKeyword#flushEntries
    */
   public void flushEntries(ParserState state)
         throws SAXException
   {
      // The map itself is published as the style table.
      state.setStyleTable(styles);
   }

   /**
    * Collection of StyleNodes.
    *
    */
   public Map styles = new HashMap();
}
