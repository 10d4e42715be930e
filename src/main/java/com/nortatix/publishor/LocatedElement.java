package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.Locator;

/**
 * A parsed element that carries its own location and serves as its own element context.
 */
public class LocatedElement extends ParsedElement implements Lifecycle, ElementContext {
	public LocatedElement (String namespaceURI, String localName, Map namespaces, EmbeddedContent attributes, Locator loc) {
		super (namespaceURI, localName, namespaces, attributes, loc);
	}

	/** The element's name. */
	public String getName () {
		return name;
	}

	/** The text given with the element: its qualified name as written. */
	public String getMessage () {
		return value;
	}

	/** The parse context of the element: itself. */
	public ElementContext getElementContext () {
		// Context and element are the same object, so they share one lifetime.
		return this;
	}
}
