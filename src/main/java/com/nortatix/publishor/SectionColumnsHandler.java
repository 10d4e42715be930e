/*
 * Emits one empty sectionColumn element for each node it is given. The element's width and gap
 * come from w:w and w:space, copied by the inherited copyAttribute into a fresh attribute set.
 * Nothing is kept between calls, and the node's children are not processed.
 */
package com.nortatix.publishor;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A SectionColumnsHandler emits a section column element.
 */
public class SectionColumnsHandler extends DocumentConverter.AttributeCopyHandler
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
   * Constructs a SectionColumnsHandler.
   */
  public SectionColumnsHandler(DocumentConverter converter)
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
    final NamedNodeMap attributes = node.getAttributes(); 
    final Attr gap = (Attr) attributes.getNamedItem("w:space");
    final Attr width = (Attr) attributes.getNamedItem("w:w");

    // A new attribute set is made on every call so that values from one column never carry over
    // into the next column's element.
    final SaxAttributes saxAttributes = new SaxAttributes();
    copyAttribute("width", width, saxAttributes);
    copyAttribute("gap", gap, saxAttributes);
    // The end tag follows the start tag at once, so all of the column's data is in the attributes.
    converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "sectionColumn", "sectionColumn",
      saxAttributes);
    converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "sectionColumn", "sectionColumn");
  }
}
