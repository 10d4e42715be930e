/*
 * Converts paragraph spacing attributes and stores them in the paragraph attributes of the
 * converter's spacing state. Before and after spacing are twips turned into points. Line spacing
 * depends on w:lineRule: when the rule is absent or "auto", the value is a multiple counted in
 * 240ths; any other rule turns twips into points. The rule itself is mapped to a lineSpacingMode
 * entry.
 */
package com.nortatix.publishor;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A SpacingHandler handles spacing.
 */
public class SpacingHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a SpacingHandler.
   */
  public SpacingHandler(DocumentConverter converter)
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
    final DocumentConverter.ConversionState state =
      DocumentConverter.getSpacingState(converter);
    final NamedNodeMap attributes = node.getAttributes(); 
    final Attr after = (Attr) attributes.getNamedItem("w:after");
    final Attr before = (Attr) attributes.getNamedItem("w:before");
    final Attr line = (Attr) attributes.getNamedItem("w:line");
    final Attr rule = (Attr) attributes.getNamedItem("w:lineRule");

    // One variable is reused for all three parsed values; each is set just before use.
    int quantity;
    if(after != null) {
      // Integer.parseInt throws NumberFormatException for a value that is not a plain integer. An
      // absent attribute leaves its entry unchanged.
      quantity = Integer.parseInt(after.getNodeValue());
      state.paragraphAttributes.setValue("spaceAfter", AbstractParser.
        formatFloat(UnitConverter.twipsToPoints((float) quantity)));
    }
    if(before != null) {
      quantity = Integer.parseInt(before.getNodeValue());
      state.paragraphAttributes.setValue("spaceBefore", AbstractParser.
        formatFloat(UnitConverter.twipsToPoints((float) quantity)));
    }
    if(line != null) {
      // For example, w:line="360" with no rule or "auto" gives 360 / 240 = 1.5, while with any
      // other rule the same 360 is converted from twips to points.
      quantity = Integer.parseInt(line.getNodeValue());
      state.paragraphAttributes.setValue("lineSpacing", AbstractParser.
        formatFloat(rule == null || rule.getNodeValue().equals("auto") ?
        quantity / 240f : UnitConverter.twipsToPoints((float) quantity)));
    }
    // The mode entry is written only when w:lineRule is present, so a line value without a rule
    // gets a multiple but no explicit mode.
    if(rule != null) 
      state.paragraphAttributes.setValue("lineSpacingMode", DocumentConverter.
        toLineSpacingMode(rule.getNodeValue()));
  }
}
