/*
 * Records an italic setting on the current run. The inherited boolean handler reads w:val and
 * stores the result as the "italic" entry in the run attributes held by the converter's italic
 * state.
 */
package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An ItalicHandler handles italics.
 */
public class ItalicHandler extends DocumentConverter.BooleanAttributeHandler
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
   * Constructs an ItalicHandler.
   */
  public ItalicHandler(DocumentConverter converter)
  {
    // The qualified superclass call ties this inner handler to the given converter, which is also
    // kept for looking up its italic state.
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
    // method only names the source attribute, the target name and the target set.
    handleAttribute(node, "w:val", "italic",
      DocumentConverter.
        getItalicState(converter).runAttributes);
  }
}
