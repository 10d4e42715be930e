/*
 * Reads the list level (w:ilvl) and list id (w:numId) from a numbering-properties element. It
 * records a listStyle name derived from the id in the list properties and sets the context's list
 * level one higher than the stored level. Missing parts fall back to level 0 and id 0.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ConversionContext;
import com.nortatix.publishor.DocumentConverter.ElementHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ListNumberingHandler extends ElementHandler
{
  private final DocumentConverter converter;


  public ListNumberingHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getListContext(converter);
    Element eElement = (Element)element;

    // getElementsByTagName searches all descendants, not only direct children, and only the first
    // match of each tag is used below.
    NodeList ilvlL = eElement.getElementsByTagName("w:ilvl");
    NodeList numIdL = eElement.getElementsByTagName("w:numId");

    // Get list level and numId.
    int lnum = 0;
    int numId = 0;
    // Each nested check lets an absent element, attribute map or w:val leave the default of 0 in
    // place.
    if (ilvlL != null && ilvlL.getLength() > 0)
    {
      Node node = ilvlL.item(0);
      if (node != null)
      {
        NamedNodeMap attrs = node.getAttributes();
        if (attrs != null)
        {
          Attr item = (Attr)attrs.getNamedItem("w:val");
          if (item != null)
          {
            String val = item.getNodeValue();
            // A non-numeric w:val throws NumberFormatException; the same applies to numId below.
            lnum = Integer.parseInt(val);
          }
        }
      }
    }
    if (numIdL != null && numIdL.getLength() > 0)
    {
      Node node = numIdL.item(0);
      if (node != null)
      {
        NamedNodeMap attrs = node.getAttributes();
        if (attrs != null)
        {
          Attr item = (Attr)attrs.getNamedItem("w:val");
          if (item != null)
          {
            String val = item.getNodeValue();
            numId = Integer.parseInt(val);
          }
        }
      }
    }
    
    // Increase list level ref value
    byte storeLnum = (byte)(lnum + 1);    
    // For example, w:numId="3" gives "listStyle3", and a missing numId gives "listStyle0".
    String storeNumId = "listStyle" + numId;
    context.listProps.setValue("listStyle", (Object)storeNumId);
    
    // The stored level is one-based: w:ilvl="0" becomes 1. The byte cast wraps, so w:ilvl="127"
    // would become -128.
    context.setListLevel(storeLnum);
  } // handle
}
