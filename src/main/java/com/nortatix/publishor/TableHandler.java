/*
 * Wraps a table node in a "table" element on the converter's output. Before the element opens, the
 * table attributes in the converter's table state are cleared, filled from a leading tblPr child,
 * and given the current offset as "start", and the table mode is set to 0. The remaining children
 * are then processed, and the table element is closed even when processing fails.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A TableHandler wraps a table in a table element.
 */
public class TableHandler extends DocumentConverter.ContainerHandler
{
  //##################################################################
  // Private Data
  //##################################################################

  /** The parent DocumentConverter. */
  private final DocumentConverter converter;

  //##################################################################
  // Constructor
  //##################################################################
  
  /**
   * Constructs a TableHandler.
   */
  public TableHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  //##################################################################
  // Public Methods
  //##################################################################
  
  /**
   * Processes a node and its children.
   */
  public void process(Node node) throws AbortedException,
    SAXException
  {
    final DocumentConverter.ConversionState state =
      DocumentConverter.getTableState(converter);
    // Only the first child is checked for table properties; a tblPr anywhere else is handled as an
    // ordinary child.
    final Node propNode = node.getFirstChild();
  
    // Apply properties
    state.tableAttributes.clear();
    final boolean tablePropNode = (propNode != null && propNode.getLocalName().
      equals("tblPr"));
    if(tablePropNode) {
      DocumentConverter.applyTableProperties(converter, propNode);
    }
    // The offset is taken after the properties are applied and written as decimal text; for
    // example, 120 becomes start="120".
    final long offset = state.currentOffset();
    state.tableAttributes.setValue("start", Long.toString(offset));
    state.setTableMode((byte) 0);

    converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "table", "table", state.tableAttributes);
    // The skip count of 1 keeps the properties node from being processed twice, and the finally
    // block keeps the table element closed when a child throws.
    try {

      // Skip the properties node when present
      super.process(node, tablePropNode ? 1 : 0);

    } finally {

      converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
        "table", "table");

    }
  }
}
