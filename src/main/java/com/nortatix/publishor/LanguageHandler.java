/*
 * Reads the w:val, w:eastAsia and w:bidi language attributes into the run properties as lang,
 * asianLang and bidiLang, adding only those that are present. When a style definition is being
 * built, all three languages are also resolved through the converter and set on that style.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class LanguageHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public LanguageHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getLangContext(converter);

    NamedNodeMap attrs = element.getAttributes();
    Attr eastAsiaAtt = (Attr)attrs.getNamedItem("w:eastAsia");
    Attr bidiAtt = (Attr)attrs.getNamedItem("w:bidi");
    Attr valAtt = (Attr)attrs.getNamedItem("w:val");
    // NodeValue
    String eastAsia = null;
    String bidi = null;
    String val = null;
    if (eastAsia == null && eastAsiaAtt != null)
      eastAsia = eastAsiaAtt.getNodeValue();
    if (bidi == null && bidiAtt != null)
      bidi = bidiAtt.getNodeValue();
    if (val == null && valAtt != null)
      val = valAtt.getNodeValue();

    // Attributes
    if (val != null)
      context.runProps.setValue("lang", (Object)val);
    // Each key is written independently, so an element carrying only w:bidi adds just bidiLang and
    // leaves any earlier lang or asianLang in runProps untouched.
    if (eastAsia != null)
      context.runProps.setValue("asianLang", (Object)eastAsia);
    if (bidi != null)
      context.runProps.setValue("bidiLang", (Object)bidi);
    // All three setters are called whenever a style is in progress, even for absent attributes; in
    // that case resolveLanguage receives null for the missing ones.
    if (context.currentStyle != null)
    {
      context.currentStyle.setLang(DocumentConverter.resolveLanguage(converter, val));
      context.currentStyle.setAsianLang(DocumentConverter.resolveLanguage(converter, eastAsia));
      context.currentStyle.setBidiLang(DocumentConverter.resolveLanguage(converter, bidi));
    }
  }
}
