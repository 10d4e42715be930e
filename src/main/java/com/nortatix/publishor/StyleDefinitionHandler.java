/*
 * Builds one style definition. It clears the paragraph properties, creates a StyleDefinition from
 * w:type and w:styleId as the context's currentStyle, and lets the child handlers fill the
 * properties and that style. It then merges the run properties into the paragraph properties and
 * emits them all as the attributes of a single empty style element.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class StyleDefinitionHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public StyleDefinitionHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getStyleDefContext(converter);

    // Clearing first keeps the previous style's attributes out of this one.
    context.paragraphProps.clear();
    NamedNodeMap attrs = element.getAttributes();
    Attr attrType = (Attr)attrs.getNamedItem("w:type");
    Attr attrStyleId = (Attr)attrs.getNamedItem("w:styleId");
    Attr attrCustomStyle = (Attr)attrs.getNamedItem("w:customStyle");
    Attr attrDefault = (Attr)attrs.getNamedItem("w:default");

    // A missing w:type passes null to styleTypeCode.
    short stype = DocumentConverter.styleTypeCode(attrType != null ? attrType.getValue() : null);
    String styleName = DocumentConverter.styleTypeName(stype);
    // currentStyle is set before the children run so that handlers such as the language, name and
    // bidi font-size handlers can record values on it.
    context.currentStyle = new DocumentConverter.StyleDefinition(stype, attrStyleId != null ? attrStyleId.getValue() : null);

    context.paragraphProps.setValue("styleType", (Object)styleName);
    super.handle(element);
    // Run-level properties collected from the children become attributes of the same style
    // element.
    context.paragraphProps.setAll(context.runProps);
    // The run properties are cleared after merging so they do not carry into the next style or
    // run.
    context.runProps.clear();
    converter.startElement("http://www.vendor.example/xml/5.1/xmsw", "style",
            "style", context.paragraphProps);
    converter.endElement("http://www.vendor.example/xml/5.1/xmsw", "style", "style");
  }
}
