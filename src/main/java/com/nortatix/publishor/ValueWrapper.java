package com.nortatix.publishor;

import java.io.Serializable;

/**
* Wraps an {@code Object} value so that it can be duplicated, compared and
* printed as a value.
*/
public class ValueWrapper implements Dupable, Serializable {

    /** Unused version constant. */
    private static final long VERSION = 0L;

    /** The wrapped value. */
    public Object value;

    /**
    * @param object A {@link ValueWrapper} to copy from; a duplicable value
    *        is duplicated.
    * @exception ClassCastException If the data in the source parameter
    *            is not of the same type as this object.
    */
    public ValueWrapper(ValueWrapper object) throws ClassCastException {
        // A null source leaves the value null.
        if(object != null) {
            // A Dupable value gets its own copy, so the two wrappers do not share it; any other
            // value is shared as it is.
            value = (object.value instanceof Dupable) ? ((Dupable)object.value).dup() : object.value;
        }
    }

    /**
    * @param object The object to be wrapped.
    */
    public ValueWrapper(Object object) {
        value = object;
    }

    /** {@inheritDoc} */
    public Dupable dup() throws FatalError {
        // Copies through the copy constructor, so a Dupable value is duplicated too.
        return new ValueWrapper(this);
    }

    /** {@inheritDoc} */
    public boolean equals(Object object) {
        // Compares the wrapped values only, with null matching null.
        return (object instanceof ValueWrapper) && ObjectUtil.equalObjects(value, ((ValueWrapper)object).value);
    }

    /** {@inheritDoc} */
    public int hashCode() {
        return ObjectUtil.hashValue(value);
    }

    /** {@inheritDoc} */
    public String toString() {
        // A null value prints as "null".
        return String.valueOf(value);
    }

    /** Returns the wrapped value. */
    public Object getValue() {
        return value;
    }
}
