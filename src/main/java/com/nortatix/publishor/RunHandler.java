package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A RunHandler wraps a run in a "c" element.
 */
public class RunHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a RunHandler.
   */
  public RunHandler(DocumentConverter converter)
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
    final DocumentConverter.ConversionState state =
      DocumentConverter.getRunState(converter);
    // Only the first child is checked for rPr; properties are applied only when they come first.
    final Node propNode = node.getFirstChild();
    final boolean runNode = (propNode != null && propNode.getLocalName().
      equals("rPr"));
  
    // Apply properties
    if(runNode) {
      // Done before the "c" element is started with state.runAttributes.
      DocumentConverter.applyRunProperties(converter, propNode);
    }

    converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "c", "c", state.runAttributes);
    // With rPr first, one leading child is skipped so the properties are not processed as content.
    // The finally always closes "c" and clears runAttributes, so the next run starts with none,
    // even after an exception.
    try {

      // Skip the properties node when present
      super.process(node, runNode ? 1 : 0);

    } finally {

      converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
        "c", "c");
      state.runAttributes.clear();

    }
  }
}
