package com.nortatix.ms.rtf;

import org.xml.sax.SAXException;

/**
 * Keywords of RTF tables, by name: "trowd" starts a row definition,
 * "cellx" adds a cell boundary (its parameter, in twips), "cell" ends a
 * cell and "row" ends a row, after the text read so far is written.
 */
public class TableKeyword extends Keyword
{
   private String name;

   /**
    * defaultValue is not used; only the name decides what the keyword does.
    */
   public TableKeyword(String name, String defaultValue)
   {
      this.name = name;
   }

   public boolean dispatch(ParserState state)
      throws SAXException
   {
      if ("cell".equals(name))
      {
         // The cell's text is written before the cell is ended, so it belongs to that cell and not
         // to the next one.
         state.closeElement();
         state.endTablePart(0);
      }
      else if ("row".equals(name))
      {
         state.closeElement();
         state.endTablePart(1);
      }
      else if ("trowd".equals(name))
      {
         state.defineRow();
      }
      return true;
   }

   public boolean dispatchValue(ParserState state, long value)
      throws SAXException
   {
      if ("cellx".equals(name))
      {
         state.addCellEdge(value);
         return true;
      }
      // A parameter on the other table keywords is ignored.
      return dispatch(state);
   }

   public String toString()
   {
      return "<table keyword=\"" + name + "\"/>";
   }
}
