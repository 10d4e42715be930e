/*
 * Forwards each SAX ContentHandler callback to a replaceable target and does nothing while the
 * target is null. It adds two kinds of callback. data needs a BinaryContentHandler target, and the
 * document-set callbacks need the target to be another ProxyContentHandler, so a chain of proxies
 * passes them along. Any other target type makes these callbacks throw SAXException. setTarget can
 * change the destination between events.
 */
package com.nortatix.publishor;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Proxy content handler.
 */

public class ProxyContentHandler
  extends BaseDocumentHandler
{

  public ProxyContentHandler(ContentHandler target) {
    // The target may be null, in which case events are dropped until setTarget supplies one.
    this.target = target;
  }

  public void characters(char[] ch,int start, int length)
    throws SAXException
  {
    if (target!=null) target.characters(ch, start, length);
  }

  public void data(byte[] buf, int offset, int length)
    throws SAXException
  {
    if (target!=null) {
      // Bytes reach the target only if it can accept them; with a null target they are dropped
      // without error.
      if (!(target instanceof BinaryContentHandler)) {
        throw new SAXException("ProxyContentHandler:data:"
                               +"Incompatible target content handler:"
                               +target);
      }
      else {
        ((BinaryContentHandler)target).writeBytes(buf, offset, length);
      }
    }
  }

  public void endDocument()
    throws SAXException
  {
    if (target!=null) target.endDocument();
  }

  public void endDocumentSet()
    throws SAXException
  {
    if (target!=null) {
      // Relays to the next proxy in the chain; the last proxy must have a null target, or a target
      // that is itself a proxy, to avoid the exception.
      if (!(target instanceof ProxyContentHandler)) {
        throw new SAXException("ProxyContentHandler:endDocumentSet:"
                               +"Incompatible target content handler:"
                               +target);
      }
      else {
        ((ProxyContentHandler)target).endDocumentSet();
      }
    }
  }

  public void startDocumentSet()
    throws SAXException
  {
    if (target!=null) {
      if (!(target instanceof ProxyContentHandler)) {
        throw new SAXException("ProxyContentHandler:startDocumentSet:"
                               +"Incompatible target content handler:"
                               +target);
      }
      else {
        ((ProxyContentHandler)target).startDocumentSet();
      }
    }
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    if (target!=null) target.endElement(uri, localName, qName);
  }

  public void endPrefixMapping(String prefix)
    throws SAXException
  {
    if (target!=null) target.endPrefixMapping(prefix);
  }

  public void ignorableWhitespace(char[] ch,int start, int length)
    throws SAXException
  {
    if (target!=null) target.ignorableWhitespace(ch, start, length);
  }

  public void processingInstruction(String target, String data)
    throws SAXException
  {
    // The parameter named target shadows the field, so the field is reached through this.
    if (this.target!=null) this.target.processingInstruction(target, data);
  }

  public void setDocumentLocator(Locator locator) {
    if (target!=null) target.setDocumentLocator(locator);
  }

  public void skippedEntity(String name)
    throws SAXException
  {
    if (target!=null) target.skippedEntity(name);
  }

  public void startDocument()
    throws SAXException
  {
    if (target!=null) target.startDocument();
  }

  public void startElement(String uri, String localName, String qName,
                           Attributes attributes)
    throws SAXException
  {
    if (target!=null) target.startElement(uri, localName, qName, attributes);
  }

  public void startPrefixMapping(String prefix, String uri)
    throws SAXException
  {
    if (target!=null) target.startPrefixMapping(prefix, uri);
  }

  public void setTarget(ContentHandler target) {
    this.target = target;
  }

  public ContentHandler getTarget() {
    return target;
  }

  /**
   * Public, so assigning it directly has the same effect as setTarget.
   */
  public ContentHandler target;

}
