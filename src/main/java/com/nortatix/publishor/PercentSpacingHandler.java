/*
 * Sets the percentage on the current VerticalSpace held in the parser state, using the Float that
 * the inherited parseValue reads from the node. When there is no current vertical space, a debug
 * flag can log the case.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PercentSpacingHandler extends ValueHandler
{
  private final PptxParser parser;

  public PercentSpacingHandler( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public void export( Node n ) throws AbortedException, SAXException
  {
    VerticalSpace vs = ( (ParserState) PptxParser.spacingState( parser ) ).getVerticalSpace();
    if ( vs != null )
    {
      Float f = parseValue( n );
      // A null result from parseValue leaves the percentage as it was and logs nothing.
      if ( f != null )
      {
        vs.setPercentage( f );
      }
    }
    else
    {
      if ( PptxParser.isDebugSpacing() )
      {
        System.err.println( "PPTXPercentSpacingHandler:export:Current vertical space is null." );
      }
    }
  }
}
