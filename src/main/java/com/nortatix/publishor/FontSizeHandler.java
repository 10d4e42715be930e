package com.nortatix.publishor;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A FontSizeHandler parses the font size for runs.
 */
public class FontSizeHandler extends DocumentConverter.DoubleHandler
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
   * Constructs a FontSizeHandler.
   */
  public FontSizeHandler(DocumentConverter converter)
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
    // Font size is a run property; the value of w:val is stored under "fontSize" in runAttributes.
    handleAttribute(node, "w:val", "fontSize",
      DocumentConverter.
        getFontSizeState(converter).runAttributes);
  }

  /**
   * Converts the specified font size.
   */
  public double convert(double scale)
  {
    // The text style comes from the font size target, which is looked up separately from the state
    // used in process.
    final DocumentConverter.ConversionState state =
      DocumentConverter.getFontSizeTarget(converter);
    // The converted value is put on the text style, narrowed to float, and is also returned.
    scale = super.convert(scale);

    if(state.textStyle != null)
      state.textStyle.setFontSize(new Float((float) scale));
    return scale;
  }
}
