/*
 * Resolves a paragraph's style reference, given in w:val, through the converter's styleName lookup
 * and stores the result as the paragraph's style property.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ParagraphStyleRefHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public ParagraphStyleRefHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getStyleRefContext(converter);
    // Get style name reference value and store it in paragraph properties
    NamedNodeMap attrs = element.getAttributes();
    // w:val is required, because a missing attribute makes valAtt null.
    Attr valAtt = (Attr)attrs.getNamedItem("w:val");
    // This overwrites any style value already in paragraphProps. ParagraphHandler clears those
    // properties before the paragraph's children run, so each paragraph starts fresh.
    context.paragraphProps.setValue("style", (Object)DocumentConverter.styleName(converter, valAtt.getNodeValue()));
  }
}
