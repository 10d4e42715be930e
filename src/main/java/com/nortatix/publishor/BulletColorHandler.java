/*
 * Gives the current paragraph style a new BulletColor and keeps the same object in the parser
 * state while the base element export runs. Afterwards the state entry is set back to null.
 * Without a current style nothing is created, the base export is skipped, and a debug flag can log
 * it.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BulletColorHandler extends PptxParser.ElementHandler
{
  private final PptxParser parser;

  public BulletColorHandler( PptxParser parser )
  {
    parser.super();
    this.parser = parser;
  }

  public void export( Node node, int childcount ) throws AbortedException, SAXException
  {
    ParagraphStyle style = ( (ParserState) PptxParser.bulletStyleState( parser ) ).getParagraphStyle();
    if ( style != null )
    {
      // The style and the parser state share this single instance, so a change made through either
      // is seen by both.
      BulletColor bc = new BulletColor();
      style.setBulletColor( bc );
      ( (ParserState) PptxParser.bulletOpenState( parser ) ).setBulletColor( bc );
      super.export( node, childcount );
      ( (ParserState) PptxParser.bulletCloseState( parser ) ).setBulletColor( (BulletColor) null );
    }
    else
    {
      if ( PptxParser.isDebugBullet() )
      {
        System.err.println( "PPTXParser.PPTXBulletColorHandler:export:Current style is null." );
      }
    }
  }
}
