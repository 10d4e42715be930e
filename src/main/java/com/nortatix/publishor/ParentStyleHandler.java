package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A ParentStyleHandler parses the parent style for paragraphs.
 */
public class ParentStyleHandler extends DocumentConverter.StringHandler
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
   * Constructs a ParentStyleHandler.
   */
  public ParentStyleHandler(DocumentConverter converter)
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
  public void process(Node node) throws SAXException
  {
    // The parent style is a paragraph property, stored under "parent" in paragraphAttributes.
    handleAttribute(node, "w:val", "parent",
      DocumentConverter.
        getParentStyleState(converter).paragraphAttributes);
  }

  /**
   * Resolves the specified parent style.
   */
  public String convert(String style)
  {
    // The text style keeps the unconverted style id, while the attribute receives the name
    // produced by styleName.
    DocumentConverter.
      getParentStyleTarget(converter).textStyle.setParentStyle(style);
    return DocumentConverter.styleName(converter, super.convert(style));
  }
}
