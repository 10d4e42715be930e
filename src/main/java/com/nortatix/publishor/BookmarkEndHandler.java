package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A BookmarkEndHandler ends a marked text range.
 */
public class BookmarkEndHandler extends DocumentConverter.ElementWithAttributesHandler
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
   * Constructs a BookmarkEndHandler.
   */
  public BookmarkEndHandler(DocumentConverter converter)
  {
    // ElementWithAttributesHandler is an inner class of DocumentConverter, so the converter is its
    // enclosing instance. Each call of process passes a new, empty SaxAttributes, so no attribute
    // carries over between bookmark ends.
    converter.super();
    this.converter = converter;
  }

  //##################################################################
  // Public Methods
  //##################################################################
  
  /**
   * Processes a node and its children.
   */
  public void process(Node node)
    throws AbortedException, SAXException
  {
    // Handle bookmark end elements
    handleElement(node, "bookmarkEnd", new SaxAttributes());
  }
}
