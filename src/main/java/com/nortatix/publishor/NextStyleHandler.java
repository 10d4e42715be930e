package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A NextStyleHandler parses the next style for paragraphs.
 */
public class NextStyleHandler extends DocumentConverter.StringHandler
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
   * Constructs a NextStyleHandler.
   */
  public NextStyleHandler(DocumentConverter converter)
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
    // The next style is a paragraph property, stored under "next" in paragraphAttributes.
    handleAttribute(node, "w:val", "next",
      DocumentConverter.
        getNextStyleState(converter).paragraphAttributes);
  }

  /**
   * Resolves the specified next style.
   */
  public String convert(String style)
  {
    // The text style keeps the unconverted style id, while the attribute receives the name
    // produced by styleName.
    DocumentConverter.
      getNextStyleTarget(converter).textStyle.setNextStyle(style);
    return DocumentConverter.styleName(converter, super.convert(style));
  }
}
