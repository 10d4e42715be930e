package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A WordParagraphPropertiesHandler moves the run attributes into the paragraph
 * attributes after processing the children.
 */
public class WordParagraphPropertiesHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a WordParagraphPropertiesHandler.
   */
  public WordParagraphPropertiesHandler(DocumentConverter converter)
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
    // Taken before the children are processed; their handlers fill the run attributes of this same
    // state.
    final DocumentConverter.ConversionState state =
      DocumentConverter.getParagraphTarget(converter);
    super.process(node);
    // The run attributes gathered from the children become paragraph attributes.
    state.paragraphAttributes.setAll(state.runAttributes);
    // Cleared so these attributes do not carry into the first run of the paragraph.
    state.runAttributes.clear();
  }
}
