/*
 * SAX-style event that carries one arbitrary value, compares equal to another ObjectEvent whose
 * value matches by ObjectUtil.equalObjects, and reports type code 8.
 */
package com.nortatix.publishor;

public class ObjectEvent extends SaxEvent {
	private Object value;

	public ObjectEvent(Object value) {
		this.value = value;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof ObjectEvent)) {
			return false;
		}

		ObjectEvent element = (ObjectEvent) obj;

		return ObjectUtil.equalObjects(value, element.value);
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		String name = getTypeName();

		buffer.append("<");
		buffer.append(name);

		// Example with type name N: a value x renders as <N>x</N>, and a null value as the empty
		// element <N/>.
		if (value != null) {
			buffer.append(">");
			buffer.append(value.toString());
			buffer.append("</");
			buffer.append(name);
		} else {
			buffer.append("/");
		}

		buffer.append(">");

		return buffer.toString();
	}

	/**
	 * Returns the value.
	 * @return Object
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @see SaxEvent#getType()
	 */
	public byte getType() {
		return 8;
	}
}
