package com.nortatix.publishor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Records the SAX events of a document as {@link SaxEventRecorder} does,
 * with adjacent character chunks joined into one text event and empty
 * local names recorded as none. Each document starts a new list.
 */
public class EventAssembler extends SaxEventRecorder
{
  private boolean splitCharacters;
  private StringBuffer text = new StringBuffer();

  /**
   * @param splitCharacters Whether text events are split into runs of
   *        letters, digits, spaces and other characters.
   */
  public EventAssembler(boolean splitCharacters)
  {
    super(null);
    this.splitCharacters = splitCharacters;
    events = new SaxEventList(splitCharacters);
  }

  public void startDocument() throws SAXException
  {
    // Each document gets a fresh list, and text left pending from an earlier parse is dropped.
    events = new SaxEventList(splitCharacters);
    text.setLength(0);
    super.startDocument();
  }

  public void endDocument() throws SAXException
  {
    // Trailing text must be flushed before the end event or it would be lost.
    flushText();
    super.endDocument();
  }

  public void startPrefixMapping(String prefix, String uri) throws SAXException
  {
    flushText();
    super.startPrefixMapping(prefix, uri);
  }

  public void endPrefixMapping(String prefix) throws SAXException
  {
    flushText();
    super.endPrefixMapping(prefix);
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
  {
    flushText();
    // An empty local name, as parsers without namespace support report it, is recorded as null.
    super.startElement(uri, emptyToNull(localName), qName, atts);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    flushText();
    super.endElement(uri, emptyToNull(localName), qName);
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    // Chunks are only buffered here, because a parser may split one text run over several calls.
    text.append(ch, start, length);
  }

  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
  {
    flushText();
    super.ignorableWhitespace(ch, start, length);
  }

  public void processingInstruction(String target, String data) throws SAXException
  {
    flushText();
    super.processingInstruction(target, data);
  }

  /**
   * Every other event flushes first, so the joined text stays in its place before that event.
   */
  private void flushText() throws SAXException
  {
    if (text.length() > 0)
    {
      // The text is copied out before the buffer is cleared and reused.
      char[] chars = text.toString().toCharArray();
      text.setLength(0);
      super.characters(chars, 0, chars.length);
    }
  }

  private static String emptyToNull(String s)
  {
    return (s == null || s.length() == 0) ? null : s;
  }
}
