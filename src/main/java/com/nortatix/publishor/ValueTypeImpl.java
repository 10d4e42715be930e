/*
 * A SaxEvent with type code 11, shared through one instance.
 */
package com.nortatix.publishor;

public class ValueTypeImpl extends SaxEvent {
	/** The shared valueType instance. */
	public final static ValueTypeImpl	INSTANCE = new ValueTypeImpl();
	
	/**
	 * Equal only to other ValueTypeImpl objects that the SaxEvent comparison also accepts.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof ValueTypeImpl))
			return false;
		if (!super.equals(object))
			return false;
		return true;
	}
	
	public byte getType() { return 11; }
}
