/*
 * Turns a "br" element into output on the converter's SAX stream. Column and page breaks close the
 * current "c" run and "p" paragraph, then reopen both with a breakBefore attribute on the new
 * paragraph. Hard line breaks become an empty "break" element. Break attributes come from the
 * converter's break state, and the paragraph and run attributes used when reopening come from its
 * paragraph state.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A BreakHandler handles break elements.
 */
public class BreakHandler extends DocumentConverter.ElementHandler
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
   * Constructs a BreakHandler.
   */
  public BreakHandler(DocumentConverter converter)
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
  public void process(Node node) throws AbortedException,
    SAXException
  {
    // Handle BR elements
    if(!node.getLocalName().equals("br")) return;
    // The break state is fetched only after the local-name check, so nodes other than "br" leave
    // every state untouched.
    final DocumentConverter.ConversionState state =
      DocumentConverter.getBreakState(converter);
    final NamedNodeMap attributes = node.getAttributes(); 
    final Attr clear = (Attr) attributes.getNamedItem("w:clear");
    final Attr type = (Attr) attributes.getNamedItem("w:type");

    // The lookup maps w:type to an index, and 2 is passed as the fallback; a missing w:type is
    // passed as null. Index 0 is a column break, 1 a page break and 2 a hard line break.
    switch(DocumentConverter.breakTypeLookup().index(type != null ? type.getNodeValue() : null, 2)) {
    case 0:
      emitBreak("column");
      break;
    case 1:
      emitBreak("page");
      break;
    case 2:
      // The shared break attributes are cleared first so that values left from an earlier break
      // never reach this element.
      state.breakAttributes.clear();
      state.breakAttributes.setValue("breakType",
        "hardLineBreak");
      // The end tag follows the start tag at once, so the hard break is an empty element carrying
      // only breakType="hardLineBreak".
      converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
        "break", "break", state.breakAttributes);
      converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
        "break", "break");
      break;
    }
  }

  //##################################################################
  // Private Methods
  //##################################################################

  /**
   * Closes the current run and paragraph and reopens them with the
   * specified break before.
   */
  private void emitBreak(String local) throws SAXException
  {
    // The order matters. The run closes before the paragraph so the nesting stays balanced, and
    // breakBefore is set before the new paragraph starts because startElement receives the
    // attributes at that moment.
    final DocumentConverter.ConversionState pState =
      DocumentConverter.getParagraphState(converter);
    converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "c", "c");
    converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "p", "p");
    // Nothing in this method removes breakBefore afterwards; it stays in the paragraph state's
    // attributes.
    pState.paragraphAttributes.setValue("breakBefore", local);
    converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "p", "p",
      pState.paragraphAttributes);
    // The new run is opened with the paragraph state's run attributes, so the text after the break
    // sits inside a "c" element again.
    converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
      "c", "c",
      pState.runAttributes);
  }
}
