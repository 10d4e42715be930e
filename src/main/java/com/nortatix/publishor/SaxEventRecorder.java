/*
 * Records SAX callbacks as event objects in a list instead of passing them on, then replays them
 * to the proxy's target on flush. Each callback appends one object. startElement also appends one
 * ValueNode per attribute right after the element event, so replay keeps the original order. flush
 * empties the list even when sending throws, so events recorded before a failed flush are lost.
 */
package com.nortatix.publishor;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class SaxEventRecorder extends ProxyContentHandler
{
    /**
     * Public and returned by getEvents, so outside code sees the same list that flush clears.
     */
    public SaxEventList events;

    public SaxEventRecorder(ContentHandler dest)
    {
        super(dest);
        events = new SaxEventList(false);
    }

    public void data(byte[] data, int start, int length) throws SAXException
    {
        events.add(new ByteSlice(data, start, length));
    }

    public void endDocumentSet() throws SAXException
    {
        events.add(new TypeMarker());
    }

    public void startDocumentSet() throws SAXException
    {
        events.add(new SingletonValueType());
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // The characters are copied into a String at once, since SAX parsers may reuse the array
        // after the callback returns.
        events.add(new Characters(new String(ch, start, length)));
    }

    public void endDocument() throws SAXException
    {
        events.add(new EndDocument());
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    {
        events.add(new EndElement(namespaceURI, localName, qName));
    }

    public void endPrefixMapping(String prefix) throws SAXException
    {
        events.add(new EndPrefixMappingEvent(prefix));
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
    {
        events.add(new IgnorableWhitespace(new String(ch, start, length)));
    }

    public void processingInstruction(String target, String data) throws SAXException
    {
        // The processing instruction's target and data are kept together in one KeyedName.
        events.add(new KeyedName(target, data));
    }

    public void startDocument() throws SAXException
    {
        events.add(new ValueTypeImpl());
    }

    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException
    {
        events.add(new StartElementEvent(namespaceURI, localName, qName));
        int len = atts.getLength();
        for (int i = 0; i < len; i++)
        {
            // Attribute values are read through SaxAttributes.getValueOf rather than getValue, and
            // stored with the attribute's URI, local name and qualified name.
            Object value = SaxAttributes.getValueOf(atts, i);
            events.add(new ValueNode(atts.getURI(i), atts.getLocalName(i),
                                     atts.getQName(i), value));
        }
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
        events.add(new StartPrefixMappingEvent(prefix, uri));
    }

    public void flush() throws SAXException
    {
        try
        {
            events.sendTo(getTarget());
        }
        finally
        {
            events.clear();
        }
    }

    public SaxEventList getEvents()
    {
        return events;
    }
}
