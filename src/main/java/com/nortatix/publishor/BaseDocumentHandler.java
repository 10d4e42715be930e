/*
 * Lets one handler object be registered with either a SAX 2 reader or a SAX 1 parser; every
 * callback body is empty, so an event a subclass does not override has no effect and throws
 * nothing.
 */
package com.nortatix.publishor;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Base class for SAX handlers: implements both the SAX 2
 * <code>ContentHandler</code> and the SAX 1 <code>DocumentHandler</code>
 * and ignores all events.  Subclasses override the events they handle.
 */
public class BaseDocumentHandler
  implements ContentHandler, DocumentHandler
{
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
  }

  public void endDocument()
    throws SAXException
  {
  }

  /**
   * SAX 1 form, called by a parser that drives the DocumentHandler interface; a subclass meant for
   * both kinds of parser overrides this and the three-argument form.
   */
  public void endElement(String name)
    throws SAXException
  {
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
  }

  public void endPrefixMapping(String prefix)
    throws SAXException
  {
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
    throws SAXException
  {
  }

  public void processingInstruction(String target, String data)
    throws SAXException
  {
  }

  /**
   * The locator is dropped; a subclass that needs line numbers for messages keeps it here, since a
   * parser that offers one supplies it before other events.
   */
  public void setDocumentLocator(Locator locator)
  {
  }

  public void skippedEntity(String name)
    throws SAXException
  {
  }

  public void startDocument()
    throws SAXException
  {
  }

  public void startElement(String name, AttributeList attributes)
    throws SAXException
  {
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
  }

  public void startPrefixMapping(String prefix, String uri)
    throws SAXException
  {
  }
}
