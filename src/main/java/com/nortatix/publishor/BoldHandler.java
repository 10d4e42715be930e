/*
 * Records a bold setting on the current run. The inherited boolean handler reads the node's w:val
 * attribute and stores the result as the "bold" entry in the run attributes held by the
 * converter's bold state.
 */
package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A BoldHandler handles boldfaces.
 */
public class BoldHandler extends DocumentConverter.BooleanAttributeHandler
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
   * Constructs a BoldHandler.
   */
  public BoldHandler(DocumentConverter converter)
  {
    // The qualified superclass call binds this inner handler to the given converter instance. The
    // same converter is also kept in a field so that process can look up its bold state.
    converter.super();
    this.converter = converter;
  }

  //##################################################################
  // Public Methods
  //##################################################################

  /**
   * Processes a node and its children.
   */
  public void process(Node node) throws SAXException
  {
    // The inherited handleAttribute decides how a missing or non-boolean w:val is treated. This
    // method only picks the source attribute, the target name and the target attribute set.
    handleAttribute(node, "w:val", "bold",
      DocumentConverter.
        getBoldState(converter).runAttributes);
  }
}
