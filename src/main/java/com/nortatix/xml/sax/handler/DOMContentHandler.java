/*
 * Builds a DOM tree from SAX events, using the field current as a cursor. startDocument creates a
 * namespace-aware document, unless one was passed to the constructor, and points current at it.
 * startElement appends a new element under current and moves into it, and endElement moves back to
 * the parent. Prefix mappings reported before an element wait in pendingMappings and are written
 * onto that element as xmlns attributes. Text is added only inside an element, so text at document
 * level is dropped.
 */
package com.nortatix.xml.sax.handler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * ContentHandler that builds a DOM document from the events it receives.
 * The document is created at the start of the document unless one was
 * given; {@link #getDocument()} returns it.
 */
public class DOMContentHandler
  implements ContentHandler
{
  /**
   * DOM requires this namespace for every xmlns and xmlns:prefix attribute, and setAttributeNS
   * rejects those names under any other namespace.
   */
  public static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

  /** The document being built */
  public Document document;

  /** The node new nodes are appended to */
  public Node current;

  /** Prefix mappings (prefix, uri pairs) to declare on the next element */
  private List pendingMappings = new ArrayList();

  public DOMContentHandler()
  {
  }

  /**
   * Nodes are appended to the given document as they arrive. A document holds only one element
   * child, so it must not already have a root when events begin.
   */
  public DOMContentHandler(Document document)
  {
    this.document = document;
  }

  /**
   * A parser configuration failure comes out as ParserConfigurationException, which startDocument
   * wraps in a SAXException.
   */
  public static Document newDocument()
    throws ParserConfigurationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().newDocument();
  }

  public Document getDocument()
  {
    return document;
  }

  public void startDocument()
    throws SAXException
  {
    if (document == null)
    {
      try
      {
        document = newDocument();
      }
      catch (ParserConfigurationException e)
      {
        throw new SAXException(e);
      }
    }
    // This runs on every startDocument, so a new stream of events starts at the document node and
    // not inside the last element.
    current = document;
  }

  public void endDocument()
    throws SAXException
  {
    // After this, characters and processing instructions are ignored. A later startElement calls
    // startDocument again.
    current = null;
  }

  public void startPrefixMapping(String prefix, String uri)
    throws SAXException
  {
    // The mappings are kept as a flat list: the prefix at each even index and its URI at the
    // following odd index.
    pendingMappings.add(prefix);
    pendingMappings.add(uri);
  }

  public void endPrefixMapping(String prefix)
    throws SAXException
  {
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // A stream that sends elements without a startDocument event still works, because the document
    // is created or reused here.
    if (current == null)
      startDocument();

    // SAX may leave qName empty when qualified names are not reported, and the local name is used
    // in that case.
    String name = (qName != null && qName.length() > 0) ? qName : localName;
    // SAX reports no namespace as an empty string, but DOM expects null for it.
    Element element = document.createElementNS(emptyToNull(uri), name);

    for (int i = 0; i < pendingMappings.size(); i += 2)
    {
      String prefix = (String) pendingMappings.get(i);
      String value = (String) pendingMappings.get(i + 1);
      // An empty or null prefix is the default namespace: ("", u) gives xmlns="u", and ("svg", u)
      // gives xmlns:svg="u".
      element.setAttributeNS(XMLNS_URI,
        (prefix == null || prefix.length() == 0) ? "xmlns" : "xmlns:" + prefix, value);
    }
    // Clearing the list makes the mappings land only on the element announced right after them,
    // and not on its children.
    pendingMappings.clear();

    if (attributes != null)
    {
      for (int i = 0, n = attributes.getLength(); i < n; i++)
      {
        String aName = attributes.getQName(i);
        if (aName == null || aName.length() == 0)
          aName = attributes.getLocalName(i);
        String aUri = emptyToNull(attributes.getURI(i));
        // Parsers that list xmlns attributes among the attributes give them an empty URI, so the
        // xmlns namespace DOM needs is forced here.
        if (aName.equals("xmlns") || aName.startsWith("xmlns:"))
          aUri = XMLNS_URI;
        element.setAttributeNS(aUri, aName, attributes.getValue(i));
      }
    }

    // The element is appended before the cursor descends, so it is already in the tree when its
    // children arrive.
    current.appendChild(element);
    current = element;
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    // An extra endElement at the root climbs to the document and then to null, because a document
    // has no parent.
    if (current != null)
      current = current.getParentNode();
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    // Text outside the root element cannot be held by a document
    if (current != null && current != document)
      current.appendChild(document.createTextNode(new String(ch, start, length)));
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
    throws SAXException
  {
    characters(ch, start, length);
  }

  public void processingInstruction(String target, String data)
    throws SAXException
  {
    // Unlike text, a processing instruction may sit beside the root element, so one at document
    // level is kept.
    if (current != null)
      current.appendChild(document.createProcessingInstruction(target, data));
  }

  public void setDocumentLocator(Locator locator)
  {
  }

  public void skippedEntity(String name)
    throws SAXException
  {
  }

  private static String emptyToNull(String s)
  {
    return (s != null && s.length() > 0) ? s : null;
  }
}
