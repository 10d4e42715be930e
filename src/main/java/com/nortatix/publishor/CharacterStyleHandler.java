/*
 * Registers a font declaration: it builds a FontInfo from the element's w:name and makes it the
 * context's current font. It stores the font in the converter's font map under its family name,
 * then hands the element to the inherited container handling.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class CharacterStyleHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public CharacterStyleHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getFontContext(converter);
    Attr font;
    NamedNodeMap attrs;
    attrs = element.getAttributes();
    font = (Attr)attrs.getNamedItem("w:name");
    // w:name is required, because a missing attribute leaves font null.
    context.currentFont = new FontInfo(font.getValue());
    DocumentConverter.getFontMap(converter).put(context.currentFont.getFamilyName(), context.currentFont);
    // The current font is set first so that handlers run for the child elements can read
    // context.currentFont.
    super.handle(element);
  }
}
