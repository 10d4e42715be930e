package com.nortatix.ms.doc;

import com.nortatix.publishor.SaxAttributes;

import org.xml.sax.SAXException;

/**
 * SAX element data handler.
 */
public abstract class ElementHandler
{
  private final DOCParser owner;

  public ElementHandler(DOCParser paramDOCParser)
  {
    this.owner = paramDOCParser;
  }

  public abstract void handle(SaxAttributes paramSaxAttributes) throws SAXException;

  public boolean isEmpty()
  {
    return false;
  }

  public boolean isSkipped()
  {
    return false;
  }
}
