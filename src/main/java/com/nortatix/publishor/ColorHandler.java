package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A ColorHandler handles colors.
 */
public class ColorHandler extends DocumentConverter.StringHandler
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
   * Constructs a ColorHandler.
   */
  public ColorHandler(DocumentConverter converter)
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
    // No output attribute name or target is given; the value is used through convert.
    handleAttribute(node, "w:val", null, null);
  }

  /**
   * Parses the specified hexadecimal color.
   */
  public String convert(String color)
  {
    // Parsed as base 16 into a short: text up to 7FFF, or negative with a leading minus, is
    // accepted; larger or non-hex text throws NumberFormatException.
    DocumentConverter.
      getColorState(converter).charset.value = Short.parseShort(color, 16);
    // The parsed number only goes to the charset; the return value comes from the string form.
    return(super.convert(color));
  }  
}
