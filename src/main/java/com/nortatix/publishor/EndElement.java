/*
 * Models an end-element event as a qualified name that can be built from one argument string,
 * copied from any AbstractQualifiedName, or given its namespace, local and qualified names
 * directly.
 */
package com.nortatix.publishor;

/**
 * Represents information in an XmlStream.
 */
public class EndElement extends AbstractQualifiedName {
	public EndElement(String args) {
		super(args);
	}

	public EndElement(AbstractQualifiedName other) {
		this(other.getNamespace(),
			 other.getLocalName(),
			 other.getQualifiedName()
		);
	}

	public EndElement(String namespace, String local, String qualified) {
		super(namespace, local, qualified);
	}

	public boolean equals(Object obj) {
		// An object that is not an EndElement never matches, even with the same names; name
		// comparison is then left to the superclass.
		if (!(obj instanceof EndElement))
			return false;
		if (!super.equals(obj)) {
			return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("<endElement");

		// attributes
		appendAttributes(buff);

		buff.append("/>");
		return buff.toString();
	}

	public byte getType() {
		return 4;
	}
}
