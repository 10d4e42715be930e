/*
 * Adds the ListIterator operations to DelegatingIterator by casting the inherited delegate to
 * ListIterator on each call. The constructor accepts any Iterator, but only a ListIterator
 * delegate supports these methods; any other delegate throws ClassCastException when one of them
 * is called.
 */
package com.nortatix.publishor;

import java.util.Iterator;
import java.util.ListIterator;

public class ListIteratorWrapper 
	extends DelegatingIterator
	implements ListIterator {
	/**
	 * ListIteratorWrapper constructor.
	 * @param iterator java.util.Iterator
	 */
	public ListIteratorWrapper(Iterator iterator) {
		// Forward-only iteration comes from DelegatingIterator; only the list-specific operations
		// are added here.
		super(iterator);
	}

	/**
	 * @see java.util.ListIterator#add(java.lang.Object)
	 */
	public void add(Object o) {
		((ListIterator) delegate).add(o);
	}
	/**
	 * @see ListIterator#hasPrevious()
	 */
	public boolean hasPrevious() {
		return ((ListIterator) delegate).hasPrevious();
	}
	/**
	 * @see ListIterator#nextIndex()
	 */
	public int nextIndex() {
		return ((ListIterator) delegate).nextIndex();
	}
	/**
	 * @see ListIterator#previous()
	 */
	public Object previous() {
		return ((ListIterator) delegate).previous();
	}
	/**
	 * @see ListIterator#previousIndex()
	 */
	public int previousIndex() {
		return ((ListIterator) delegate).previousIndex();
	}
	/**
	 * @see ListIterator#set(java.lang.Object)
	 */
	public void set(Object o) {
		((ListIterator) delegate).set(o);
	}
}
