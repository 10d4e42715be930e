/*
 * Each XMLReader method is forwarded unchanged to the parent reader. Handlers, features and
 * properties set through this object are therefore stored on the parent, and parse runs the parent
 * directly, so no events pass through this object. setParent can swap the reader at any time.
 * Because each call reads the field again, later calls go to the new reader, which does not
 * receive settings made earlier on the old one.
 */
package com.nortatix.publishor;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * An XMLFilter which delegates every call to its parent reader.
 */
public class XmlFilterWrapper implements XMLFilter
{

  /**
   * Must be non-null before any other method is called, because each method dereferences it to
   * delegate.
   */
  public XMLReader parent;

  public XmlFilterWrapper( XMLReader parent )
  {
    this.parent = parent;
  }

  public XMLReader getParent()
  {
    return parent;
  }

  public void setParent( XMLReader parent )
  {
    this.parent = parent;
  }

  /**
   * The getters return the parent's current objects, including ones set directly on the parent
   * rather than through this wrapper.
   */
  public ContentHandler getContentHandler()
  {
    return parent.getContentHandler();
  }

  public DTDHandler getDTDHandler()
  {
    return parent.getDTDHandler();
  }

  public EntityResolver getEntityResolver()
  {
    return parent.getEntityResolver();
  }

  public ErrorHandler getErrorHandler()
  {
    return parent.getErrorHandler();
  }

  public boolean getFeature( String name ) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    return parent.getFeature( name );
  }

  public Object getProperty( String name ) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    return parent.getProperty( name );
  }

  /**
   * The parent parses with whatever handlers it holds at that moment.
   */
  public void parse( InputSource input ) throws IOException, SAXException
  {
    parent.parse( input );
  }

  public void parse( String systemId ) throws IOException, SAXException
  {
    parent.parse( systemId );
  }

  public void setContentHandler( ContentHandler handler )
  {
    parent.setContentHandler( handler );
  }

  public void setDTDHandler( DTDHandler handler )
  {
    parent.setDTDHandler( handler );
  }

  public void setEntityResolver( EntityResolver entityResolver )
  {
    parent.setEntityResolver( entityResolver );
  }

  public void setErrorHandler( ErrorHandler errorHandler )
  {
    parent.setErrorHandler( errorHandler );
  }

  public void setFeature( String name, boolean value ) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    parent.setFeature( name, value );
  }

  public void setProperty( String name, Object value ) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    parent.setProperty( name, value );
  }
}
