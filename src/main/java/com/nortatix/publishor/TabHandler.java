/*
 * Adds one TabStop, built from the node's pos and algn attributes, to the sorted set of tab stops
 * held in the parser state. The alignment is the index of algn in PptxConstants.TAB_ALIGNMENTS,
 * cast to a byte, and it stays 0 when the name is not found. A missing position drops the tab.
 * When the state holds no set, nothing is added. Debug flags can log each of these cases.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.core.NotFoundException;

import java.util.SortedSet;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TabHandler extends NodeHandlerBase
{
  private final PptxParser parser;

  public TabHandler( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public void export( Node n ) throws AbortedException, SAXException
  {
    SortedSet tabset = ( (ParserState) PptxParser.tabState( parser ) ).getTabStops();
    if ( tabset != null )
    {
      NamedNodeMap nnm = n.getAttributes();
      String alignment = PptxParser.getStringAttribute( "algn", nnm );
      Integer ip = PptxParser.getIntegerAttribute( "pos", nnm );
      // The default of 0 is kept whenever the index lookup throws NotFoundException.
      byte align = 0;
      try
      {
        align = (byte) PptxConstants.TAB_ALIGNMENTS.index( alignment );
      }
      catch ( NotFoundException ex )
      {
        if ( PptxParser.isDebugTabAlign() )
        {
          System.err.println( "PPTXParser.PPTXTabHandler:export:Unknown tab alignment:" + alignment );
        }
      }
      if ( ip != null )
      {
        // Being a set, it ignores a stop that compares equal to one already present.
        tabset.add( new TabStop( ip, align ) );
      }
      else
      {
        if ( PptxParser.isDebugTabPosition() )
        {
          System.err.println( "PPTXParser.PPTXTabHandler:export:Null tab position for tab alignment:" + alignment );
        }
      }
    }
    else
    {
      if ( PptxParser.isDebugTabStops() )
      {
        System.err.println( "PPTXParser.PPTXTabHandler:export:Tab stops are null." );
      }
    }
  }
}
