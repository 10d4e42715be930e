package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A WrapperHandler handles wrapper elements.
 */
public class WrapperHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a WrapperHandler.
   */
  public WrapperHandler(DocumentConverter converter)
  {
    // ContainerHandler is an inner class of DocumentConverter, so the converter is supplied as its
    // enclosing instance. This class adds no element of its own around the children.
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
    // Processes children
    super.process(node);
  }
}
