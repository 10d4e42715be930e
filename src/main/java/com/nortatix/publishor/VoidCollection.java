/*
 * A Collection whose every method from the interface throws UnsupportedOperationException, queries
 * such as size, isEmpty, contains and iterator included. Callers cannot add to it, read it or even
 * test whether it is empty; toString is the only method that returns a value.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;

/**
 * Defines a collection that supports no operations.
 */
public class VoidCollection
	implements Collection
{
	public boolean add(Object o)
	{
		throw(new UnsupportedOperationException("VoidCollection:add"));
	}
	public boolean addAll(Collection c)
	{
		throw(new UnsupportedOperationException("VoidCollection:addAll"));
	}
	public void clear()
	{
		throw(new UnsupportedOperationException("VoidCollection:clear"));
	}
	public boolean contains(Object c)
	{
		throw(new UnsupportedOperationException("VoidCollection:contains"));
	}
	public boolean containsAll(Collection c)
	{
		throw(new UnsupportedOperationException("VoidCollection:containsAll"));
	}
	/**
	 * Even this query throws, so code that checks emptiness before iterating fails here as well.
	 */
	public boolean isEmpty()
	{
		throw(new UnsupportedOperationException("VoidCollection:isEmpty"));
	}
	/**
	 * No iterator is returned, so a for-each loop over this collection throws at once.
	 */
	public Iterator iterator()
	{
		throw(new UnsupportedOperationException("VoidCollection:iterator"));
	}
	public boolean remove(Object c)
	{
		throw(new UnsupportedOperationException("VoidCollection:remove"));
	}
	public boolean removeAll(Collection c)
	{
		throw(new UnsupportedOperationException("VoidCollection:removeAll"));
	}
	public boolean retainAll(Collection c)
	{
		throw(new UnsupportedOperationException("VoidCollection:retailAll"));
	}
	public int size()
	{
		throw(new UnsupportedOperationException("VoidCollection:size"));
	}
	public Object[] toArray()
	{
		throw(new UnsupportedOperationException("VoidCollection:toArray"));
	}
	public Object[] toArray(Object[] a)
	{
		throw(new UnsupportedOperationException("VoidCollection:toArray"));
	}

	/**
	 * The one member that does not throw, so the object can still be printed or logged.
	 */
	public String toString()
	{
		return("<voidCollection/>");
	}
}
