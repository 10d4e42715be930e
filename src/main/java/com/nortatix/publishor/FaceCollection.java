package com.nortatix.publishor;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * An unmodifiable collection holding exactly one element (for example a
 * single font face or font family name). It serves both as a List and as a
 * Set.
 */
public class FaceCollection extends AbstractList implements Set, Serializable {
	private static final long serialVersionUID = 1L;

	/** The only element, may be null. */
	private final Object element;

	/**
	 * Creates a collection holding only the given element.
	 */
	public FaceCollection(Object element) {
		this.element = element;
	}

	/**
	 * @see java.util.List#get(int)
	 */
	public Object get(int index) {
		if (index != 0) {
			// Only index 0 exists.
			throw new IndexOutOfBoundsException("FaceCollection:get:Invalid index:" + index);
		}
		return element;
	}

	/**
	 * @see java.util.Collection#size()
	 */
	public int size() {
		return 1;
	}

	/**
	 * @see java.util.Collection#contains(Object)
	 */
	public boolean contains(Object obj) {
		// Null-aware, so a null element is found.
		return obj == null ? element == null : obj.equals(element);
	}

	/**
	 * Equal to a set or a list holding only an equal element.
	 */
	public boolean equals(Object obj) {
		// A Set is equal when it has exactly one element and contains this one. Any other object
		// is compared by List rules, position by position.
		if (obj instanceof Set) {
			return ((Collection) obj).size() == 1 && ((Collection) obj).contains(element);
		}
		return super.equals(obj);
	}

	public int hashCode() {
		// The List hash of one element: 31 plus the element's hash, or 31 for a null element.
		return super.hashCode();
	}

	/**
	 * @see java.util.Collection#spliterator()
	 */
	public Spliterator spliterator() {
		// Needed because List and Set both supply a default spliterator. DISTINCT holds since
		// there is only one element.
		return Spliterators.spliterator(this, Spliterator.ORDERED | Spliterator.DISTINCT);
	}
}
