/*
 * Builds a DOM tree from SAX events and transforms it into a Result when the document ends.
 * startDocument checks that setResult was called, creates a fresh DOMDocumentHandler and replays
 * any stored Locator into it. The content methods forward to that handler, so they need
 * startDocument to have run first. endDocument closes the tree and runs the Transformer from a
 * DOMSource over it into the result. DTD and lexical events are not taken and throw
 * UnsupportedOperationException.
 */
package com.nortatix.publishor;

import com.nortatix.xml.sax.handler.DOMContentHandler;
import com.nortatix.xml.sax.handler.DOMDocumentHandler;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Collects SAX events into a DOM document and transforms it with the given
 * transformer into the result when the document ends.
 */
public class GenericTransformerHandler
	implements TransformerHandler
{
	/**
	 * Only the transformer is set here; the result must be given through setResult before
	 * startDocument, or that method throws.
	 */
	public GenericTransformerHandler(Transformer transformer)
	{
		super();
		this.transformer=transformer;
	}

	public String getSystemId()
	{
		return(systemId);
	}

	public Transformer getTransformer()
	{
		return(transformer);
	}

	/**
	 * A null result is rejected at once, so the check in startDocument only fails when setResult
	 * was never called.
	 */
	public void setResult(Result result)
		throws IllegalArgumentException
	{
		if(result==null) {
			throw(new IllegalArgumentException("GenericTransformerHandler.setResult:Result given for the transformation may not be null."));
		}
		this.result=result;
	}

	public void setSystemId(String systemId)
	{
		this.systemId=systemId;
	}

	public void characters(char chars[], int start, int length)
		throws SAXException
	{
		domHandler.characters(chars, start, length);
	}

	/**
	 * The tree is closed before transform runs, so the transformer sees the whole document; a
	 * TransformerException is rethrown wrapped in a ContentHandlerException.
	 */
	public void endDocument()
		throws SAXException
	{
		domHandler.endDocument();
		try {
			transformer.transform(new DOMSource(domHandler.getDocument()), result);
		} catch(TransformerException tex) {
			throw(new ContentHandlerException("GenericTransformerHandler:endDocument", tex));
		}
	}

	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		domHandler.endElement(uri, localName, qName);
	}

	public void endPrefixMapping(String prefix)
		throws SAXException
	{
		domHandler.endPrefixMapping(prefix);
	}

	public void ignorableWhitespace(char chars[], int start, int length)
		throws SAXException
	{
		domHandler.ignorableWhitespace(chars, start, length);
	}

	public void processingInstruction(String target, String data)
		throws SAXException
	{
		domHandler.processingInstruction(target, data);
	}

	/**
	 * A parser may pass the locator before startDocument, when no handler exists yet, so it is
	 * kept here and given to the handler that startDocument creates.
	 */
	public void setDocumentLocator(Locator locator)
	{
		this.locator=locator;
		if(domHandler!=null) domHandler.setDocumentLocator(locator);
	}

	public void skippedEntity(String name)
		throws SAXException
	{
		domHandler.skippedEntity(name);
	}

	/**
	 * Each call replaces domHandler with a new DOMDocumentHandler, so a second document starts
	 * from an empty tree rather than adding to the first.
	 */
	public void startDocument()
		throws SAXException
	{
		if(result==null) throw(new SAXException("GenericTransformerHandler.startDocument:Method of setResult(Result) must be called prior the call to startDocument()"));
		try {
			this.domHandler=new DOMDocumentHandler();
		} catch(ParserConfigurationException pex) {
			throw(new ContentHandlerException("GenericTransformerHandler.startDocument:Creation of a DOMDocumentHandler failed", pex));
		}
		// Replays a locator that arrived before the handler existed.
		if(locator!=null) domHandler.setDocumentLocator(locator);
		domHandler.startDocument();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException
	{
		domHandler.startElement(uri, localName, qName, attributes);
	}

	public void startPrefixMapping(String prefix, String uri)
		throws SAXException
	{
		domHandler.startPrefixMapping(prefix, uri);
	}

	// DTD and lexical events are not supported
	public void notationDecl(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:notationDecl"));
	}
	public void unparsedEntityDecl(java.lang.String name, java.lang.String publicId, java.lang.String systemId, java.lang.String notationName)
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:unparsedEntityDecl"));
	}
	public void comment(char[] ch, int start, int length)
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:comment"));
	}
	public void endCDATA()
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:endCDATA"));
	}
	public void endDTD()
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:endDTD"));
	}
	public void endEntity(java.lang.String name)
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:endEntity"));
	}
	public void startCDATA()
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:startCDATA"));
	}
	public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:startDTD"));
	}
	public void startEntity(java.lang.String name)
		throws SAXException
	{
		throw(new UnsupportedOperationException("GenericTransformerHandler:startEntity"));
	}

	/**
	 * Only stored and returned by getSystemId; nothing else here reads it.
	 */
	public String systemId;
	public Transformer transformer;
	/**
	 * Set through setResult and read by startDocument and endDocument.
	 */
	private Result result;
	/**
	 * Null until startDocument; every forwarding method dereferences it.
	 */
	private DOMContentHandler domHandler;
	private Locator locator;
}
