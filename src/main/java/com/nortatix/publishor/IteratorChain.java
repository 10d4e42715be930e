package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of a sequence of iterators (or collections),
 * one after the other, as if they were one.
 */
public class IteratorChain implements Iterator {

	/** The iterator over the iterators or collections to chain. */
	public Iterator iterators;

	/** The iterator giving the elements now, or null. */
	public Iterator current;

	public IteratorChain(Iterator iterators) {
		this.iterators = iterators;
	}

	public boolean hasNext() {
		// Skips used-up iterators, and elements that are neither iterators nor collections, until
		// an element is ready.
		while (current == null || !current.hasNext()) {
			// A null source of iterators acts as an empty chain.
			if (iterators == null || !iterators.hasNext()) return false;
			current = toIterator(iterators.next());
		}
		return true;
	}

	public Object next() {
		if (!hasNext()) throw new NoSuchElementException("IteratorChain:next");
		return current.next();
	}

	public void remove() {
		// Before the first element there is nothing to remove.
		if (current == null) throw new IllegalStateException("IteratorChain:remove");
		current.remove();
	}

	/** The iterator of one chained element: an iterator, or a collection's iterator. */
	private static Iterator toIterator(Object element) {
		if (element instanceof Iterator) return (Iterator)element;
		if (element instanceof Collection) return ((Collection)element).iterator();
		// A null here makes hasNext move on to the next element.
		return null;
	}
}
