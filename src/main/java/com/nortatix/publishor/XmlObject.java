/*
 * A style element that visitors handle through visitXmlObject alone, and that prints itself as XML
 * named after its fully qualified runtime class.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class XmlObject extends StyleElement {

	public void accept(StyleVisitor v) throws TransformerException {
		v.visitXmlObject(this);
	}

	public String toXml(String dtdName) {
		StringBuffer b = new StringBuffer();
		b.append("<" + getClass().getName());
		appendAttributes(b, dtdName);
		b.append(">\n");
		b.append("" + getContent() + "\n");
		b.append("</" + getClass().getName() + ">\n");
		return b.toString();
	}
}
