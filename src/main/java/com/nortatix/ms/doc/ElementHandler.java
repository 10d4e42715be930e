/*
 * Abstract callback that receives one element's SAX attributes through handle; the empty and
 * skipped checks default to false, and subclasses may override them.
 */
package com.nortatix.ms.doc;

import com.nortatix.publishor.SaxAttributes;

import org.xml.sax.SAXException;

/**
 * SAX element data handler.
 */
public abstract class ElementHandler
{
  private final DOCParser owner;

  public ElementHandler(DOCParser owner)
  {
    this.owner = owner;
  }

  public abstract void handle(SaxAttributes attributes) throws SAXException;

  public boolean isEmpty()
  {
    return false;
  }

  public boolean isSkipped()
  {
    return false;
  }
}
