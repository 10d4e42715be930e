package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.Locator;

public class LocatedElement extends ParsedElement implements Lifecycle {
	public LocatedElement (String namespaceURI, String localName, Map namespaces, ElementAttributes attributes, Locator loc) {
		super (namespaceURI, localName, namespaces, attributes, loc);
	}
}
