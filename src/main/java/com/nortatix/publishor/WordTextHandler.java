/*
 * Gathers the characters of a node's text children into the converter's shared text buffer. Only
 * characters whose running offset falls inside a window set by the text spec's mode are kept, plus
 * any character met while an incomplete field is open. The buffer then becomes the open field's
 * name, or is emitted as characters when no field is open, and is emptied for the next call.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A WordTextHandler collects the text of the child text nodes.
 */
public class WordTextHandler extends DocumentConverter.ContainerHandler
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
   * Constructs a WordTextHandler.
   */
  public WordTextHandler(DocumentConverter converter)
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
    final NodeList nodes = node.getChildNodes();

    final DocumentConverter.ConversionState state =
      DocumentConverter.getState(converter);
    final int length = nodes.getLength();
    for(int i = 0; i<length; i++) {

      // Each child is cast to CharacterData, so every child must be a text-like node.
      final String text = ((CharacterData) nodes.item(i)).getData();
      // Handle character by character
      final int count = text.length();
      // A character's offset is start plus its index; the window [first, last) is tested against
      // it.
      final long start = state.currentOffset();
      final long stop = count+start;

      long first = start, last = stop;
      // Mode 1 narrows the window to the start and end marker values, with a negative value
      // falling back to the node's bounds. For example, start 100, five characters and a start
      // value of 102 keep offsets 102 to 104. Mode 2 makes the window empty, and any other mode
      // keeps the whole node.
      switch(DocumentConverter.getTextSpec(converter).mode) {
      case 1:
        if(DocumentConverter.getStartMarker(converter) != null) {
          first = DocumentConverter.getStartValue(converter).longValue();
          if(first < 0L) first = start;
        }
        if(DocumentConverter.getEndMarker(converter) != null) {
          last = DocumentConverter.getEndValue(converter).longValue();
          if(last < 0L) last = stop;
        }
        break;
      case 2:
        first = last = 0L;
        break;
      }

      char ch;
      for(int j = 0; j<count; j++) {
        ch = text.charAt(j);

        final long counter = start+j;
        final boolean inRange = (first <= counter &&
          counter < last);

        switch(ch) {
        default:

          // A character outside the window is still kept while an open field is not complete, so
          // field text survives a narrowed window.
          if(inRange)
            DocumentConverter.getTextBuffer(converter).append(ch);
          else if(state.fieldNode != null &&
            !state.fieldNode.isComplete())
            DocumentConverter.getTextBuffer(converter).append(ch);

          break;
        }
      }
    }

    if(DocumentConverter.isDebug())
      System.err.println("\""+DocumentConverter.getTextBuffer(converter)+"\"");
    // With a field open, the whole buffer becomes that field's name and nothing is emitted.
    if(state.fieldNode != null)
      state.fieldNode.setName(DocumentConverter.getTextBuffer(converter).toString());
    else {
      final String text = DocumentConverter.getTextBuffer(converter).toString();
      DocumentConverter.emitChars(converter, text.toCharArray(), 0, text.length());
    }
    // Emptying the buffer here keeps this call's text out of the next handler's output.
    DocumentConverter.getTextBuffer(converter).setLength(0);
  }
}
