package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An AlignmentHandler handles alignment settings.
 */
public class AlignmentHandler extends DocumentConverter.StringHandler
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
   * Constructs an AlignmentHandler.
   */
  public AlignmentHandler(DocumentConverter converter)
  {
    // StringHandler is an inner class of DocumentConverter, so the converter must be given as its
    // enclosing instance before the field is set.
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
    // Alignment belongs to the paragraph, so the value of w:val goes into paragraphAttributes
    // under "alignment", not into the run attributes.
    handleAttribute(node, "w:val", "alignment",
      DocumentConverter.
        getAlignmentState(converter).paragraphAttributes);
  }
  
  /**
   * Resolves the alignment.
   */
  public String convert(String justification)
  {
    // Maps the raw w:val text through resolveAlignment.
    return(DocumentConverter.resolveAlignment(justification));
  }
}
