/*
 * Reads the font attributes of a run font element and stores the chosen names in the run
 * attributes of the converter's font state, and in its text style when one is set. Each of four
 * slots (ascii, east Asian, complex-script and hAnsi) prefers a theme font resolved by the
 * converter over the explicit name. The main "font" entry is the hAnsi name when present, and the
 * ascii name otherwise.
 */
package com.nortatix.publishor;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A FontFamilyHandler handles font families.
 */
public class FontFamilyHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a FontFamilyHandler.
   */
  public FontFamilyHandler(DocumentConverter converter)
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
    // Each getNamedItem call returns null for an absent attribute, which leaves the matching name
    // null until a later step fills it.
    final DocumentConverter.ConversionState state =
      DocumentConverter.getFontState(converter);
    final NamedNodeMap attributes = node.getAttributes(); 
    final Attr ascii = (Attr) attributes.getNamedItem("w:ascii");
    final Attr asianFont = (Attr) attributes.getNamedItem("w:eastAsia");
    final Attr bidiFont = (Attr) attributes.getNamedItem("w:cs");
    final Attr hansiFont = (Attr) attributes.getNamedItem("w:hAnsi");
    final Attr asciiTheme = (Attr) attributes.getNamedItem("w:asciiTheme");
    final Attr eastAsianTheme = (Attr) attributes.
      getNamedItem("w:eastAsiaTheme");
    final Attr bidiTheme = (Attr) attributes.getNamedItem("w:cstheme");
    final Attr hansiTheme = (Attr) attributes.getNamedItem("w:hAnsiTheme");

    String asciiName = null, asiana = null, bidiName = null, hansiName = null;
    // Theme names are resolved first. If a theme resolves to null, the explicit attribute below
    // can still fill that slot.
    if(asciiTheme != null)
      asciiName = DocumentConverter.resolveThemeFont(converter,
        asciiTheme.getNodeValue());
    if(eastAsianTheme != null)
      asiana = DocumentConverter.resolveThemeFont(converter,
        eastAsianTheme.getNodeValue());
    if(bidiTheme != null)
      bidiName = DocumentConverter.resolveThemeFont(converter,
        bidiTheme.getNodeValue());
    if(hansiTheme != null)
      hansiName = DocumentConverter.resolveThemeFont(converter,
        hansiTheme.getNodeValue());

    // Explicit names only fill slots that no theme filled. For example, w:asciiTheme resolving to
    // a name beats w:ascii="Arial".
    if(asciiName == null && ascii != null)
      asciiName = ascii.getNodeValue();
    if(asiana == null && asianFont != null)
      asiana = asianFont.getNodeValue();
    if(bidiName == null && bidiFont != null)
      bidiName = bidiFont.getNodeValue();
    if(hansiName == null && hansiFont != null)
      hansiName = hansiFont.getNodeValue();

    // Font names:
    //
    // Ascii - Default font display name; use the hansi font
    // name if non-null
    //
    // Asian - Font display name for Asian text
    //
    // Bidi - Font display name for ltr/rtl text
    //
    // Hansi - Font display name for non-Asian, non-bidi text
    final String fontName = (hansiName != null)?hansiName:asciiName;
    // For example, w:ascii="Arial" with no hAnsi gives font="Arial", while any hAnsi name wins
    // over ascii. Each entry is set only when its name is non-null, so an earlier value stays in
    // place otherwise.
    if(fontName != null)
      state.runAttributes.setValue("font", fontName);
    if(asiana != null)
      state.runAttributes.setValue("asianFont", asiana);
    if(bidiName != null)
      state.runAttributes.setValue("bidiFont", bidiName);

    // Unlike the run attributes, the text style setters are called even when a name is null, with
    // whatever fontNameOrNull returns for it.
    if(state.textStyle != null) {
      state.textStyle.setFontName(DocumentConverter.fontNameOrNull(converter,
        fontName));
      state.textStyle.setAsianFont(DocumentConverter.fontNameOrNull(converter,
        asiana));
      state.textStyle.setBidiFont(DocumentConverter.fontNameOrNull(converter,
        bidiName));
    }
  }
}
