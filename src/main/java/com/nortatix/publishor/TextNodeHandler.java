/*
 * Forwards the characters of a text node to the context's current text sink.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ConversionContext;
import com.nortatix.publishor.DocumentConverter.ElementHandler;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TextNodeHandler extends ElementHandler
{
  private final DocumentConverter converter;

  public TextNodeHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getTextContext(converter);
    // For a DOM text node, getNodeValue returns its character content.
    String text = element.getNodeValue();
    // Text is dropped when there is no text sink
    if (context.textSink != null)
      context.textSink.appendText(text);
  }
}
