/*
 * Copies a style's w:val into the paragraph properties as name. The transformName override also
 * records that name on the style definition currently being built.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ConversionContext;
import com.nortatix.publishor.DocumentConverter.StringHandler;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class StyleNameHandler extends StringHandler
{
  private final DocumentConverter converter;

  public StyleNameHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getNameContext(converter);
    copyAttribute(element, "w:val", "name", context.paragraphProps);
  }
  
  /**
   * Called during the inherited string copy. It updates the style and then returns the inherited
   * transformation of the name.
   */
  public String transformName(String name) {
    ConversionContext context = DocumentConverter.getStyleNameContext(converter);
    // Precondition: a style definition must be in progress, because currentStyle is dereferenced
    // without a null check.
    context.currentStyle.setName(name);
    return super.transformName(name);
  }  
}
