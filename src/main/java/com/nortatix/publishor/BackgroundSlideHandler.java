/*
 * Handles a slide background element. When the parser state holds a current slide, it attaches a
 * new BackgroundProperties holder to that slide, stores the bwMode attribute on it as a byte
 * looked up in PptxConstants.BW_MODES, and then passes the node to the base ElementHandler export.
 * With no current slide nothing is attached, the base export is not run, and a debug flag can log
 * the case.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BackgroundSlideHandler extends PptxParser.ElementHandler
{
  private final PptxParser parser;

  public BackgroundSlideHandler( PptxParser parser )
  {
    // ElementHandler is an inner class of PptxParser, so this qualified super call makes the given
    // parser its enclosing instance.
    parser.super();
    this.parser = parser;
  }

  public void export( Node n, int childcount ) throws AbortedException, SAXException
  {
    ISlide slide = ( (ParserState) PptxParser.backgroundState( parser ) ).getSlide();
    if ( slide != null )
    {
      // The holder keeps a byte, a fill and a boolean, and is attached to the slide before any of
      // them is set.
      final BackgroundProperties holder = new BackgroundProperties()
      {
        private Byte byteValue;
        private BackgroundFill backgroundFill;
        private Boolean booleanValue;

        public BackgroundFill getValue()
        {
          return backgroundFill;
        }

        public void setValue( BackgroundFill value )
        {
          backgroundFill = value;
        }

        public void setByteValue( Byte value )
        {
          byteValue = value;
        }

        public void setBooleanValue( Boolean value )
        {
          booleanValue = value;
        }
      };
      slide.setBackground( holder );
      NamedNodeMap nnm = n.getAttributes();
      if ( nnm != null )
      {
        holder.setByteValue( PptxParser.getEnumAttribute( "bwMode", nnm, PptxConstants.BW_MODES ) );
      }
      // The base export runs only in this branch, so a background found while no slide is current
      // gets no further export.
      super.export( n, childcount );
    }
    else
    {
      if ( PptxParser.isDebugBackground() )
      {
        System.err.println( "PPTXParser.PPTXBackgroundSlideHandler:export:Current slide is null." );
      }
    }
  }
}
