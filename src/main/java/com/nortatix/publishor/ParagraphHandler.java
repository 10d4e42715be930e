package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ParagraphHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public ParagraphHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }


  /**
   * Emits a p element with a fresh start id and handles the children. A leading pPr is processed
   * for properties first and then skipped as a child.
   */
  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getParagraphContext(converter);

    Node props = element.getFirstChild();
    int first = 0;

    // Both property sets are cleared first, so nothing carries over from the previous paragraph.
    context.listProps.clear();
    context.paragraphProps.clear();
    if (props != null && props.getLocalName().equals("pPr"))
    {
      // Process the paragraph properties
      DocumentConverter.resolveThemeColorNode(converter, props);
      // Child 0 is the pPr just processed, so child handling starts at index 1.
      first = 1;
      // First check if listproperties is set, if not then set recursion level to zero
      if(!context.listProps.containsKey("listLevel")){
        context.setListLevel((byte)0);
      }      
    }
    else
    {
      // Reset the level to zero when no pPr is present.
      context.setListLevel((byte)0);
    }
    // Set the start id attribute of the paragraph
    long id = context.nextId();
    context.paragraphProps.setValue("start", (Object)Long.toString(id));

    // Process the paragraph
    converter.startElement("http://www.vendor.example/xml/5.1/xmsw", "p", "p",
            context.paragraphProps);
    // endElement sits in finally so the output stays balanced when a child handler throws.
    try
    {
      handleChildren(element, first);
    }
    finally
    {
      converter.endElement("http://www.vendor.example/xml/5.1/xmsw", "p", "p");
    }
  }//handle
}
