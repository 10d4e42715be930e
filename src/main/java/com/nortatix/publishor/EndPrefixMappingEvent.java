/*
 * Represents a SAX end-prefix-mapping event carrying a prefix. It equals only another such event
 * that the superclass also judges equal, and it reports type code 5.
 */
package com.nortatix.publishor;

/**
 * SAX end-prefix-mapping event.
 *
 */
public class EndPrefixMappingEvent extends PrefixedNode {

	public EndPrefixMappingEvent(String prefix) {
		super(prefix);
	}

	public boolean equals(Object object) {
		if (!(object instanceof EndPrefixMappingEvent))
			return false;
		if (!super.equals(object))
			return false;
		return true;
	}

	/**
	 * Return string representation.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<" + "endPrefixMapping");
		appendPrefix(buffer);
		buffer.append("/>");
		return buffer.toString();
	}

	/**
	 * Return SAX event type.
	 */
	public byte getType() {
		// Code 5 is the value EventFilter dispatches to its end-prefix-mapping handlers.
		return 5;
	}

}
