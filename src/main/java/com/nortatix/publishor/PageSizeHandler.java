/*
 * Copies a page-size element's w:w and w:h attributes to pageWidth and pageHeight through the
 * inherited copyAttribute.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.AttributeCopyHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PageSizeHandler extends AttributeCopyHandler
{
  private final DocumentConverter converter;

  public PageSizeHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    NamedNodeMap attrs = element.getAttributes();
    Attr attrHeight = (Attr)attrs.getNamedItem("w:h");
    Attr attrOrient = (Attr)attrs.getNamedItem("w:orient");
    // The lookup is passed inline, so copyAttribute receives null when w:w is absent, just as it
    // does for a missing w:h.
    copyAttribute("pageWidth", (Attr)attrs.getNamedItem("w:w"));
    copyAttribute("pageHeight", attrHeight);
  }
}
