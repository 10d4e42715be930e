/*
 * A Collection wrapper that forwards every standard operation to a delegate and, when an element
 * type is given, checks elements on the way in. add checks its single element; addAll and the
 * typed constructor check a whole collection before anything is stored. Reads, removals and
 * iteration go straight to the delegate.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;

public class TypedCollection implements Collection {
    public Collection delegate;
    private Class elementType;

    /**
     * Leaves the element type null, so no element is ever checked.
     */
    public TypedCollection(Collection collection) {
	this.delegate = collection;
    }

    public TypedCollection(Collection collection, Class type) {
	this.elementType = type;
	// The whole collection is validated before being stored as the delegate; a null collection is
	// stored as is.
	this.delegate = this.checkElements(collection);
    }

    /**
     * A wrong-type element, including null, throws an Error, not a ClassCastException.
     */
    public boolean add(Object object) {
	return this.delegate.add(this.checkElement(object));
    }

    /**
     * Every element is checked before the delegate sees any, so a wrong-type element leaves the
     * delegate unchanged.
     */
    public boolean addAll(Collection c) {
	return this.delegate.addAll(this.checkElements(c));
    }

    public void clear() {
	this.delegate.clear();
    }

    public boolean contains(Object object) {
	return this.delegate.contains(object);
    }

    public boolean containsAll(Collection c) {
	return this.delegate.containsAll(c);
    }

    public boolean isEmpty() {
	return this.delegate.isEmpty();
    }

    public Iterator iterator() {
	return this.delegate.iterator();
    }

    public boolean remove(Object object) {
	return this.delegate.remove(object);
    }

    public boolean removeAll(Collection c) {
	return this.delegate.removeAll(c);
    }

    public boolean retainAll(Collection c) {
	return this.delegate.retainAll(c);
    }

    public int size() {
	return this.delegate.size();
    }

    public Object[] toArray() {
	return this.delegate.toArray();
    }

    public Object[] toArray(Object[] a) {
	return this.delegate.toArray(a);
    }

    /**
     * Joins the elements with commas and no spaces; an empty collection gives an empty string.
     */
    public String toString() {
	String s = "";
	Iterator it = this.iterator();

	if (it.hasNext()) {
	    s = (new StringBuffer()).append(s).append(it.next().toString()).toString();

	    while (it.hasNext()) {
		s = (new StringBuffer()).append(s).append(",").append(it.next().toString()).toString();
	    }
	}

	return s;
    }

    /**
     * Elements go straight to the delegate without the element-type check; the result is true if
     * any add changed it, and false for a null iterator.
     */
    public boolean addAllFrom(Iterator it) {
	boolean changed = false;

	if (it == null) {
	    return false;
	}

	while (it.hasNext()) {
	    if (this.delegate.add(it.next())) {
		changed = true;
	    }
	}

	return changed;
    }

    public Collection getDelegate() {
	return this.delegate;
    }

    public void setDelegate(Collection delegate) {
	this.delegate = delegate;
    }

    /**
     * Returns the object if it is of the element type, else throws an Error.
     */
    private Object checkElement(Object object) {
	if (this.elementType == null) {
	    return object;
	}

	if (!this.elementType.isInstance(object)) {
	    throw new Error((new StringBuffer()).append(object).append(" is not of type ").append(this.elementType).toString());
	}

	return object;
    }

    /**
     * Returns the collection if all of its elements are of the element type.
     */
    private Collection checkElements(Collection c) {
	// With no element type or a null collection, the input comes back unchanged; otherwise the
	// first wrong-type element throws ClassCastException.
	if ((c != null) && (this.elementType != null)) {
	    Iterator iter = c.iterator();

	    while (iter.hasNext()) {
		Object object = iter.next();

		if (!this.elementType.isInstance(object)) {
		    throw new ClassCastException((new StringBuffer()).append(object).append(" is not of type ").append(this.elementType).toString());
		}
	    }
	} else {
	    return c;
	}

	return c;
    }
}
