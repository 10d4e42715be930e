package com.nortatix.publishor;

import org.xml.sax.ContentHandler;
import org.xml.sax.DocumentHandler;

/**
 * This interface exposes both the SAX 1 DocumentHandler and the SAX 2 ContentHandler.
 */
public interface XmlHandlerProvider
{
	/**
	 * Gets the DocumentHandler.
	 */
  public DocumentHandler getDocumentHandler();

	/**
	 * Gets the ContentHandler.
	 */
  public ContentHandler  getContentHandler();
}
