package com.nortatix.xml.sax.handler;

import javax.xml.parsers.ParserConfigurationException;

/**
 * DOMContentHandler that builds into a new, namespace-aware document
 * created when the handler is created.
 */
public class DOMDocumentHandler
  extends DOMContentHandler
{
  /**
   * Each handler builds into the document made by its own constructor call. The constructor fails
   * with ParserConfigurationException when no document can be made.
   */
  public DOMDocumentHandler()
    throws ParserConfigurationException
  {
    super(newDocument());
  }
}
