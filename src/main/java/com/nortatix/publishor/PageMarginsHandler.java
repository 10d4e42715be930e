/*
 * Copies the seven page margin attributes of a node under new output names through the inherited
 * copyAttribute. For example, w:left becomes leftMargin, w:gutter becomes gutterWidth and w:header
 * becomes headerMargin. Where the values go, and how absent ones are handled, is up to
 * copyAttribute.
 */
package com.nortatix.publishor;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A PageMarginsHandler copies the page margin attributes.
 */
public class PageMarginsHandler extends DocumentConverter.AttributeCopyHandler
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
   * Constructs a PageMarginsHandler.
   */
  public PageMarginsHandler(DocumentConverter converter)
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
    // DOM's getNamedItem returns null for a missing attribute, and such nulls are passed straight
    // to copyAttribute without a check.
    final NamedNodeMap attributes = node.getAttributes(); 
    final Attr bottom = (Attr) attributes.getNamedItem("w:bottom");
    final Attr footer  = (Attr) attributes.getNamedItem("w:footer");
    final Attr gutter  = (Attr) attributes.getNamedItem("w:gutter");
    final Attr header  = (Attr) attributes.getNamedItem("w:header");
    final Attr left  = (Attr) attributes.getNamedItem("w:left");
    final Attr right  = (Attr) attributes.getNamedItem("w:right");
    final Attr top  = (Attr) attributes.getNamedItem("w:top");

    // This method does no unit conversion of its own; each value goes over as copyAttribute
    // handles it, and the node's children are not processed.
    copyAttribute("bottomMargin", bottom);
    copyAttribute("footerMargin", footer);
    copyAttribute("gutterWidth", gutter);
    copyAttribute("headerMargin", header);
    copyAttribute("leftMargin", left);
    copyAttribute("rightMargin", right);
    copyAttribute("topMargin", top);
  }
}
