/*
 * Emits a row element for a table row. It assigns a start id, skips an optional leading tblPrEx
 * and then an optional trPr, and handles the remaining children. It finishes with a rowAttributes
 * element that holds one cellAttributes element per node in cellNodes. Row and cell property sets
 * are cleared per row, and the running left and right edges are reset before the cell attributes
 * are processed.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ContainerHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import java.util.List;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TableRowHandler extends ContainerHandler
{
  private final DocumentConverter converter;

  public TableRowHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }


  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getRowPropsContext(converter);

    Node exProps = null;
    Node props = element.getFirstChild();
    int first = 0;

    context.rowProps.clear();
    // cellNodes is emptied per row, then read back after the children are handled;
    // TableCellHandler appends a node to a cellNodes list for each cell.
    context.cellNodes.clear();

    // The expected order is tblPrEx then trPr. For <w:tr><w:tblPrEx/><w:trPr/><w:tc/>, first
    // becomes 2 and handling starts at the first w:tc.
    if (props != null && props.getLocalName().equals("tblPrEx"))
    {
      first++;
      exProps = props;
      props = props.getNextSibling();
    }

    if (props != null && props.getLocalName().equals("trPr"))
    {
      first++;
    }
    else
    {
      // Without a leading trPr, props is nulled so it is not mistaken for row properties.
      props = null;
    }

    // Set the start id attribute of the row
    long id = context.nextId();
    context.rowProps.setValue("start", (Object)Long.toString(id));

    // Process the row
    converter.startElement("http://www.vendor.example/xml/5.1/xmsw", "row", "row", context.rowProps);
    try
    {
      handleChildren(element, first);
      // The cell attributes are written after all the cells, still inside the row element.
      processCells(props);
    }
    finally
    {
      // Closing the row in finally keeps the output balanced when processing aborts.
      converter.endElement("http://www.vendor.example/xml/5.1/xmsw", "row", "row");
    }
  }//handle

  // Process the attributes for a single cell
  private void processCellAttributes(Node element)
          throws AbortedException, SAXException
  {
    // Each cell starts with empty cellProps, so values from the previous cell are not repeated.
    ConversionContext context = DocumentConverter.getCellPropsContext(converter);
    context.cellProps.clear();
    // Children of the stored tcPr node are handled here, for example widths, which fill cellProps
    // before it is written.
    super.handle(element);
    // Write the cell attributes
    converter.startElement("http://www.vendor.example/xml/5.1/xmsw", "cellAttributes", "cellAttributes", context.cellProps);
    converter.endElement("http://www.vendor.example/xml/5.1/xmsw", "cellAttributes", "cellAttributes");
  }//processCellAttributes

  // Process all of the cells
  private void processCells(Node element)
          throws AbortedException, SAXException
  {
    // Runs once per row after all of its cells have been handled.
    ConversionContext context = DocumentConverter.getRowContext(converter);

    // Reset the starting widths
    context.leftEdge = 0f;
    // Both edges restart at 0 so the running positions that WidthHandler builds measure from the
    // row's left side.
    context.rightEdge = 0f;

    // An element containing the attributes of all of the cells
    converter.startElement("http://www.vendor.example/xml/5.1/xmsw", "rowAttributes", "rowAttributes", null);
    try
    {
      // Look at the properties in each cell
      for (Node nextCell : (List<Node>)context.cellNodes)
        processCellAttributes(nextCell);
    }
    finally
    {
      // The finally keeps rowAttributes closed even if one cell's attributes fail.
      converter.endElement("http://www.vendor.example/xml/5.1/xmsw", "rowAttributes", "rowAttributes");
    }
  }//processCells
}
