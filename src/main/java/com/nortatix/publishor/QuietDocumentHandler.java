/*
 * Passes SAX events to the wrapped handler but drops startDocument and endDocument, so those two
 * never reach it.
 */
package com.nortatix.publishor;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

public class QuietDocumentHandler
  extends DocumentHandlerFilter
  {
  public QuietDocumentHandler(DocumentHandler dh)
    {
    super(dh);
    }

  public void endDocument() throws SAXException  {}

  public void startDocument() throws SAXException {}
  }
