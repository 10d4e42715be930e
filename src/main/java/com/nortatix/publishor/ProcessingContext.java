package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Receives the SAX events of a parsed document, hands each element to the
 * handler registered for its name and builds the layout tree on a stack of
 * open nodes. A node that a handler returns when its element ends is
 * complete (a document, a slide, a notes page) and is given to the
 * transformation step.
 */
public class ProcessingContext extends DefaultHandler
{
	/** The transformation step that receives the finished nodes. */
	public TransformStep analyzer;

	/** The handlers, by element name. */
	public ElementHandlers handlers;

	/** The open layout nodes, innermost last. */
	public List stack = new ArrayList();

	/** The handlers of the open elements, innermost last (null: unknown). */
	public List openHandlers = new ArrayList();

	/** The document being built. */
	public PublishDocument document;

	/** The horizontal position of the next content on the current line. */
	public float linePosition;

	/** A list label waiting for the first line of its paragraph. */
	public StyleElement pendingLabel;

	/** The document property whose value is being read. */
	public NamedValue currentProperty;

	public ProcessingContext(TransformStep analyzer, ElementHandlers handlers)
	{
		this.analyzer = analyzer;
		this.handlers = handlers;
	}

	/**
	 * Returns the transformation step that receives the finished nodes.
	 */
	public TransformStep getAnalyzer()
	{
		return this.analyzer;
	}

	/**
	 * Returns the log of the transformation step; messages are dropped if
	 * the step has none.
	 */
	public Logger getLogger()
	{
		// Builds a new proxy on each call; with no analyzer it wraps null.
		return new LoggerProxy((this.analyzer != null)
			? this.analyzer.getOutput() : null);
	}

	/**
	 * Returns the document being built, or null before its root element.
	 */
	public PublishDocument getDocument()
	{
		return this.document;
	}

	/**
	 * Opens a node: it becomes the current node.
	 */
	public void push(LayoutNode node)
	{
		// Only the first document pushed becomes the document; later ones are only stacked.
		// startDocument clears it.
		if (node instanceof PublishDocument && this.document == null)
			this.document = (PublishDocument)node;
		this.stack.add(node);
	}

	/**
	 * Closes the current node and returns it.
	 */
	public LayoutNode pop()
	{
		int size = this.stack.size();
		// Popping an empty stack returns null rather than throwing.
		return (size > 0) ? (LayoutNode)this.stack.remove(size - 1) : null;
	}

	/**
	 * Returns the current (innermost open) node, or null.
	 */
	public LayoutNode peek()
	{
		int size = this.stack.size();
		return (size > 0) ? (LayoutNode)this.stack.get(size - 1) : null;
	}

	/**
	 * Returns the current (innermost open) node, or null.
	 */
	public LayoutNode getCurrent()
	{
		return peek();
	}

	public void startDocument()
	{
		// Resets all parse state, so one context can parse one document after another.
		this.stack.clear();
		this.openHandlers.clear();
		this.document = null;
		this.linePosition = 0f;
		this.pendingLabel = null;
		this.currentProperty = null;
	}

	public void startElement(String uri, String localName, String qName,
		Attributes attributes) throws SAXException
	{
		String name = elementName(localName, qName);
		ElementHandler handler = (this.handlers != null)
			? this.handlers.getHandler(name) : null;
		// A null is pushed for unknown elements too, which keeps this list in step with the
		// element nesting so endElement removes the matching entry.
		this.openHandlers.add(handler);
		if (handler != null)
		{
			// Wrapped only when the parser does not already supply SaxAttributes.
			SaxAttributes atts = (attributes instanceof SaxAttributes)
				? (SaxAttributes)attributes : new SaxAttributes(attributes);
			handler.startElement(this, atts);
		}
	}

	public void characters(char[] chars, int start, int length)
		throws SAXException
	{
		// Text goes only to the innermost element's handler; text inside an unknown element is
		// dropped even if an enclosing element has a handler.
		ElementHandler handler = currentHandler();
		if (handler != null)
			handler.characters(this, chars, start, length);
	}

	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		int size = this.openHandlers.size();
		ElementHandler handler = (size > 0)
			? (ElementHandler)this.openHandlers.remove(size - 1) : null;
		if (handler != null)
		{
			LayoutNode finished = handler.endElement(this);
			// A null result means no whole node was finished; finished nodes are dropped when
			// there is no analyzer.
			if (finished != null && this.analyzer != null)
			{
				try
				{
					this.analyzer.configure(finished);
				}
				catch (TransformerException e)
				{
					// SAX callbacks can throw only SAXException, so the transformer error is
					// wrapped, which ends the parse.
					throw new SAXException(e);
				}
			}
		}
	}

	/**
	 * Returns the handler of the innermost open element, or null.
	 */
	public ElementHandler currentHandler()
	{
		int size = this.openHandlers.size();
		return (size > 0) ? (ElementHandler)this.openHandlers.get(size - 1)
			: null;
	}

	/**
	 * Returns the element name without a namespace prefix.
	 */
	private static String elementName(String localName, String qName)
	{
		// The local name is empty when the parser is not namespace-aware; then the prefix is cut
		// from the qualified name, e.g. "p:sld" gives "sld".
		if (localName != null && localName.length() > 0)
			return localName;
		int colon = (qName != null) ? qName.indexOf(':') : -1;
		return (colon >= 0) ? qName.substring(colon + 1) : qName;
	}
}
