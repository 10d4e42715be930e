package com.nortatix.publishor;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Replays the events of a document to the decorated ContentHandler,
 * except the start and the end of the document: several documents can so
 * be fed into one enclosing document.
 *
 * @see QuietDocumentHandler
 */
public class ContentHandlerFilter
  implements ContentHandler
{
  /** Decorated handler */
  public ContentHandler handler;

  public ContentHandlerFilter(ContentHandler handler)
  {
    this.handler = handler;
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    if (handler != null)
      handler.characters(ch, start, length);
  }

  /** Not passed on. */
  public void endDocument()
    throws SAXException
  {
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    if (handler != null)
      handler.endElement(uri, localName, qName);
  }

  public void endPrefixMapping(String prefix)
    throws SAXException
  {
    if (handler != null)
      handler.endPrefixMapping(prefix);
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
    throws SAXException
  {
    if (handler != null)
      handler.ignorableWhitespace(ch, start, length);
  }

  public void processingInstruction(String target, String data)
    throws SAXException
  {
    if (handler != null)
      handler.processingInstruction(target, data);
  }

  public void setDocumentLocator(Locator locator)
  {
    if (handler != null)
      handler.setDocumentLocator(locator);
  }

  public void skippedEntity(String name)
    throws SAXException
  {
    if (handler != null)
      handler.skippedEntity(name);
  }

  /** Not passed on. */
  public void startDocument()
    throws SAXException
  {
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    if (handler != null)
      handler.startElement(uri, localName, qName, attributes);
  }

  public void startPrefixMapping(String prefix, String uri)
    throws SAXException
  {
    if (handler != null)
      handler.startPrefixMapping(prefix, uri);
  }
}
