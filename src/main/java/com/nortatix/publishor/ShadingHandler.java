/*
 * Maps a shading element to foreground colour, background colour and pattern properties. It
 * chooses the target property set from the parent element: run properties for rPr, paragraph
 * properties for pPr and cell properties for tcPr. Theme colours take priority over literal
 * colours, and literal colours are used only when the theme lookup is absent or resolves to null.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ConversionContext;
import com.nortatix.publishor.DocumentConverter.ElementHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ShadingHandler extends ElementHandler
{
  private final DocumentConverter converter;

  public ShadingHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    // A shading element has attributes like: w:val, w:color, w:fill
    // We want to map these to the cell or paragraph or run.

    // Find the shading attributes
    ConversionContext context = DocumentConverter.getContext(converter);

    // cp stays null for any other parent, and the whole element is then ignored.
    SaxAttributes cp = null;
    NamedNodeMap attrs = element.getAttributes();
    // This relies on a namespace-aware DOM; getLocalName returns null for nodes created without
    // namespaces, and the equals call would then fail.
    String parentName = element.getParentNode().getLocalName();
    if (parentName.equals("rPr"))
    {
      cp = context.runProps;
    }
    else if (parentName.equals("pPr"))
      cp = context.paragraphProps;
    else if (parentName.equals("tcPr"))
      cp = context.cellProps;

    if (cp != null)
    {
      Attr valAtt = (Attr)attrs.getNamedItem("w:val");
      Attr colorAtt = (Attr)attrs.getNamedItem("w:color");
      Attr fillAtt = (Attr)attrs.getNamedItem("w:fill");
      Attr themeColorAtt = (Attr)attrs.getNamedItem("w:themeColor");
      Attr themeFillAtt = (Attr)attrs.getNamedItem("w:themeFill");
      Attr themeFillShadeAtt = (Attr)attrs.getNamedItem("w:themeFillShade");      
      Attr themeFillTintAtt = (Attr)attrs.getNamedItem("w:themeFillTint");
      Attr themeShadeAtt = (Attr)attrs.getNamedItem("w:themeShade");
      Attr themeTintAtt = (Attr)attrs.getNamedItem("w:themeTint");
 
      String fg = null;
      String bg = null;

      // The theme colour is tried first. resolveThemeColor may return null, which lets the literal
      // w:color below take over.
      if (themeColorAtt != null) {
        fg = DocumentConverter.resolveThemeColor(converter, themeColorAtt.getNodeValue());
      }
      if (themeFillAtt != null) {
        bg = DocumentConverter.resolveThemeColor(converter, themeFillAtt.getNodeValue());
      }      
      // For example, w:themeFill="accent1" resolving to null together with w:fill="FF0000" makes
      // bg the resolved value of "FF0000".
      if (fg == null && colorAtt != null)
        fg = DocumentConverter.resolveColor(converter, colorAtt.getNodeValue());
      if (bg == null && fillAtt != null)
        bg = DocumentConverter.resolveColor(converter, fillAtt.getNodeValue());

      
      if (fg != null)
        cp.setValue("fgColor", (Object)fg);
      // Absent colours are not written, so earlier fgColor or bgColor values in the same property
      // set are kept.
      if (bg != null)
        cp.setValue("bgColor", (Object)bg);
      // The pattern is copied as the raw attribute text, without resolution.
      if (valAtt != null)
        cp.setValue("bgPattern", (Object)valAtt.getNodeValue());
    }
  }
}
