package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A ResetListHandler clears the run attributes before processing the
 * children.
 */
public class ResetListHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a ResetListHandler.
   */
  public ResetListHandler(DocumentConverter converter)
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
  public void process(Node node)
    throws AbortedException, SAXException
  {
    // Cleared before the children run, so run attributes left from earlier content do not apply to
    // anything processed here.
    DocumentConverter.
      getListState(converter).runAttributes.clear();
    // Children are processed after the reset and may set run attributes again.
    super.process(node);
  }
}
