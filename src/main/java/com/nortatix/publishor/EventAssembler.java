package com.nortatix.publishor;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Content handler that records the SAX events of a document as a list of
 * {@link SaxEvent}s: each element start is followed by one value event per
 * attribute, adjacent character chunks make one text event.
 */
public class EventAssembler extends DefaultHandler
{
  private boolean splitCharacters;
  private List events = new LinkedList();
  private StringBuffer text = new StringBuffer();

  /**
   * @param splitCharacters Whether text events are split into runs of
   *        letters, digits, spaces and other characters.
   */
  public EventAssembler(boolean splitCharacters)
  {
    this.splitCharacters = splitCharacters;
  }

  /** The events of the last document parsed. */
  public List getEvents()
  {
    return events;
  }

  public void startDocument() throws SAXException
  {
    events = new LinkedList();
    text.setLength(0);
    events.add(new ValueTypeImpl());
  }

  public void endDocument() throws SAXException
  {
    flushText();
    events.add(new EndDocument());
  }

  public void startPrefixMapping(String prefix, String uri) throws SAXException
  {
    flushText();
    events.add(new StartPrefixMappingEvent(prefix, uri));
  }

  public void endPrefixMapping(String prefix) throws SAXException
  {
    flushText();
    events.add(new EndPrefixMappingEvent(prefix));
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
  {
    flushText();
    events.add(new StartElementEvent(uri, emptyToNull(localName), qName));
    for (int i = 0; i < atts.getLength(); i++)
      events.add(new ValueNode(atts.getURI(i), emptyToNull(atts.getLocalName(i)), atts.getQName(i), atts.getValue(i)));
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    flushText();
    events.add(new EndElement(uri, emptyToNull(localName), qName));
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    text.append(ch, start, length);
  }

  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
  {
    flushText();
    events.add(new IgnorableWhitespace(new String(ch, start, length)));
  }

  public void processingInstruction(String target, String data) throws SAXException
  {
    flushText();
    events.add(new KeyedName(target, data));
  }

  private void flushText()
  {
    if (text.length() > 0)
    {
      Characters chars = new Characters(text.toString());
      text.setLength(0);
      if (splitCharacters)
      {
        List rest = chars.split();
        events.add(chars);
        events.addAll(rest);
      }
      else
        events.add(chars);
    }
  }

  private static String emptyToNull(String s)
  {
    return (s == null || s.length() == 0) ? null : s;
  }
}
