/*
 * Pairs a wrapped value with an integer index; equality requires both the superclass comparison
 * and the index to match, and the hash adds the index to the superclass hash.
 */
package com.nortatix.publishor;

public class IndexedObject extends ValueWrapper {

    // Constants

    private static final long SERIAL_VERSION = 0L;

    // Fields

    public int index;

    // Constructors

    public IndexedObject(IndexedObject o)
        throws ClassCastException {
        super(o);
        // Copying from null gives index 0.
        index = (o == null) ? 0 : o.index;
    }

    public IndexedObject(Object object, int i) {
        super(object);
        index = i;
    }

    // Methods

    public Dupable dup()
        throws FatalError {
        // The copy carries the same index, so it is equal to this object.
        return new IndexedObject(this);
    }

    public boolean equals(Object o) {
        return
            (super.equals(o) &&
             ((o instanceof IndexedObject) &&
              (((IndexedObject) o).index == index)));
    }

    public int hashCode() {
        // For example, a superclass hash of 7 with index 3 gives 10.
        return super.hashCode() + index;
    }

    public String toString() {
        return "(" + index + "," + super.toString() + ")";
    }

    // Properties

    public int getIndex() {
        return index;
    }

}
