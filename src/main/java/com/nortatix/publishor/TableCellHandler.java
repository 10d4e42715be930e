/*
 * Emits a cell element for a table cell. It gives the cell a fresh start id, skips a leading tcPr
 * child and queues that tcPr node on cellNodes for the row's later cell-attribute pass. It
 * processes the remaining children and always resets the list level to 0 before closing the cell.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TableCellHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public TableCellHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }


  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getCellContext(converter);

    Node props = element.getFirstChild();
    int first = 0;

    context.cellProps.clear();
    // Only a tcPr that is the very first child is treated as the cell's properties; first=1 makes
    // handleChildren skip it.
    if (props != null && props.getLocalName().equals("tcPr"))
    {
      first = 1;
    }
    else
    {
      // A null is still added below, so cellNodes keeps exactly one entry per cell in document
      // order.
      props = null;
    }

    // Store the property node for later processing
    context.cellNodes.add(props);

    // Set the start id attribute of the cell
    long id = context.nextId();
    // The id comes from the context's shared counter, so it is distinct from the ids of rows and
    // paragraphs drawn from the same counter.
    context.cellProps.setValue("start", (Object)Long.toString(id));

    // Process the properties
    converter.startElement("http://www.vendor.example/xml/5.1/xmsw", "cell", "cell", context.cellProps);
    // The finally blocks guarantee the cell element is closed even if a child handler aborts.
    try
    {
      handleChildren(element, first);
    }
    finally
    {
      // The nested finally closes the cell even if resetting the list level fails. The reset keeps
      // a list level set inside this cell from leaking into following content.
      try
      {
        context.setListLevel((byte)0);
      }
      finally
      {
        converter.endElement("http://www.vendor.example/xml/5.1/xmsw", "cell", "cell");
      }
    }
  }//handle
}
