/*
 * Turns a bookmark-start element into a bookmarkBegin output element whose only parameter, name,
 * is the element's w:name value.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ElementWithAttributesHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BookmarkStartHandler extends ElementWithAttributesHandler
{
  private final DocumentConverter converter;

  public BookmarkStartHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws AbortedException, SAXException
  {
    NamedNodeMap attrs = element.getAttributes();
    // Precondition: the element must carry w:name; otherwise attr is null and the next call
    // throws.
    Attr attr = (Attr)attrs.getNamedItem("w:name");
    SaxAttributes params = new SaxAttributes();
    params.setValue("name", (Object)attr.getNodeValue());
    // The inherited addElement emits the bookmarkBegin element with the collected parameters.
    addElement(element, "bookmarkBegin", params);
  }//handle
}
