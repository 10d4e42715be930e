/*
 * Base class for handlers that copy an integer attribute into SAX attributes. copyIntAttribute
 * parses the value, passes it through the overridable convertValue hook, and stores the result as
 * a decimal string.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ContainerHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class IntAttributeHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public IntAttributeHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  /**
   * Identity by default; subclasses override it to rescale or clamp the parsed number.
   */
  public int convertValue(int value)
          throws SAXException
  {
    return value;
  }

  public void copyIntAttribute(Node element, String wordName, String saxName, SaxAttributes target)
          throws SAXException
  {
    Attr attr = (Attr)element.getAttributes().getNamedItem(wordName);
    // An absent attribute leaves the target untouched rather than writing a default.
    if (attr != null)
    {
      // A non-integer value throws NumberFormatException. For example, w:val="12" with the default
      // hook is stored as "12".
      int val = Integer.parseInt(attr.getNodeValue());
      val = convertValue(val);
      target.setValue(saxName, (Object)Integer.toString(val));
    }
  }
}
