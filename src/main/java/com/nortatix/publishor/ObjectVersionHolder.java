package com.nortatix.publishor;

/**
 * Describes an object that can be used as a transient holder of a value.
 *
 */
public interface ObjectVersionHolder
    extends RtfContentHandler {

    //~ Methods ----------------------------------------------------------------------------

    /**
     * Gets the value currently held.
     *
     * @return the Measurable stored in this holder, <code>null</code> if none.
     */
    Measurable getValue();

    /**
     * Sets the value held.
     *
     * @param value the new Measurable to hold.
     */
    void setValue(Measurable value);
}
