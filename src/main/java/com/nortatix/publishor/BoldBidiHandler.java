/*
 * Copies the boolean w:val attribute of a bidirectional bold element into the shared run
 * properties under boldBidi, using the inherited copyBooleanAttribute.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.BooleanAttributeHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BoldBidiHandler extends BooleanAttributeHandler
{
  private final DocumentConverter converter;

  public BoldBidiHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getBoldContext(converter);
    // The target is the context's runProps, so the value ends up on whatever run or style those
    // properties are later written for.
    copyBooleanAttribute(element, "w:val", "boldBidi", context.runProps);
  }
}
