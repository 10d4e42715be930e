package com.nortatix.publishor;

import org.xml.sax.ContentHandler;
import org.xml.sax.XMLReader;

/**
 * Reader filter that decorates its <code>ContentHandler</code> with a
 * <code>ContentHandlerFilter</code>.
 */
public class XmlReaderFilter extends XmlFilterWrapper
{
	/** Constructor */
	public XmlReaderFilter (XMLReader reader)
	{
		super( reader );
	}

  /**
   * Overridden for decorating the <code>ContentHandler</code> 
   * with a filter.
   */
  @Override
  public ContentHandler getContentHandler ()
  {
  	// Each call creates a new filter, so the returned handler is never the same object that was
  	// set.
  	return(new ContentHandlerFilter( super.getContentHandler() ));
	}
	}
