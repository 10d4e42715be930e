/*
 * Sets the run's textColor from a colour element. The theme colour in w:themeColor is preferred,
 * and the literal w:val colour is used when there is no theme colour or it resolves to null.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TextColorHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public TextColorHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getTextColorContext(converter);

    NamedNodeMap attrs = element.getAttributes();
    Attr valAtt = (Attr)attrs.getNamedItem("w:val");
    Attr themeColorAtt = (Attr)attrs.getNamedItem("w:themeColor");
    Attr themeShadeAtt = (Attr)attrs.getNamedItem("w:themeShade");
    Attr themeTintAtt = (Attr)attrs.getNamedItem("w:themeTint");
    String color = null;

    if (themeColorAtt != null)
      color = DocumentConverter.resolveThemeColor(converter, themeColorAtt.getNodeValue());
    // Fallback example: a w:themeColor that resolves to null together with w:val="1F497D" uses the
    // resolved literal.
    if (color == null && valAtt != null)
      color = DocumentConverter.resolveColor(converter, valAtt.getNodeValue());

    // If neither attribute yields a colour, any earlier textColor in runProps is left as it was.
    if (color != null)
      context.runProps.setValue("textColor", (Object)color);
  }
}
