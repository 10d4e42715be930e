/*
 * Handles an element purely through the inherited ContainerHandler behaviour and adds nothing of
 * its own.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ContainerHandler;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PassThroughHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public PassThroughHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws AbortedException, SAXException
  {
    super.handle(element);
  }
}
