/*
 * Collects tab stops for the current paragraph style. It puts a new sorted set into the parser
 * state, runs the base element export, and copies the set into a TabStop array on the style if the
 * set is not empty. It then clears the state entry. Without a style nothing is collected and a
 * debug flag can log it.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ListTabHandler extends PptxParser.ElementHandler
{
  private final PptxParser parser;

  public ListTabHandler( PptxParser parser )
  {
    parser.super();
    this.parser = parser;
  }

  public void export( Node node, int childcount ) throws AbortedException, SAXException
  {
    ParagraphStyle para = ( (ParserState) PptxParser.listTabStyleState( parser ) ).getParagraphStyle();
    if ( para != null )
    {
      // TreeSet keeps its elements in natural order, so they must be mutually comparable, and an
      // element that compares equal to one already present is not added.
      SortedSet tabset = new TreeSet();
      ( (ParserState) PptxParser.listTabOpenState( parser ) ).setTabStops( tabset );
      super.export( node, childcount );
      int N = tabset.size();
      // An empty set leaves the tab stops already on the style untouched.
      if ( N > 0 )
      {
        para.setTabStops( (TabStop[]) tabset.toArray( new TabStop[ N ] ) );
      }
      ( (ParserState) PptxParser.listTabCloseState( parser ) ).setTabStops( (SortedSet) null );
    }
    else
    {
      if ( PptxParser.isDebugListTab() )
      {
        System.err.println( "PPTXParser.PPTXListTabHandler:export:Style is null." );
      }
    }
  }
}
