package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A SimpleHandler processes the children of a node.
 */
public class SimpleHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a SimpleHandler.
   */
  public SimpleHandler(DocumentConverter converter)
  {
    // ContainerHandler is an inner class of DocumentConverter, so the converter is supplied as its
    // enclosing instance.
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
    // Uses the one-argument form, so, unlike RunHandler and TableHandler, no count of leading
    // children to skip is given.
    super.process(node);
  }
}
