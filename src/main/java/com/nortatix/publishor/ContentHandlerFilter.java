package com.nortatix.publishor;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Replays the events of a document to the decorated ContentHandler,
 * except the start and the end of the document: several documents can so
 * be fed into one enclosing document.
 *
 * @see QuietDocumentHandler
 */
public class ContentHandlerFilter
  extends ProxyContentHandler
{
  /**
   * No start or end passes here, so the enclosing document's own start and end must reach the
   * handler some other way.
   */
  public ContentHandlerFilter(ContentHandler handler)
  {
    super(handler);
  }

  /** Not passed on. */
  public void endDocument()
    throws SAXException
  {
  }

  /** Not passed on. */
  public void startDocument()
    throws SAXException
  {
  }
}
