/*
 * Presents several collections as one, the wrapped collection holding the member collections.
 * Queries scan or sum over the members, element iteration goes through IteratorChain, and changes
 * are passed to the members themselves.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;

public class ConcatenatedCollection extends TypedCollection {
	
	
	public ConcatenatedCollection(Collection collections) {
		super(collections,null);
	}
	
	public ConcatenatedCollection(Collection collections, Class c) {
		super(collections,c);
	}
	
	public boolean contains(Object obj) {
		
		Iterator i = super.iterator();
		while(i.hasNext()) {
			Collection c = (Collection)i.next();
			if( c.contains(obj) ) {
				return true;
			}
		}
		
		return false;
		
	}
	
	public boolean containsAll(Collection collection) {
		
		for( Iterator i = collection.iterator(); i.hasNext(); ) {
			if( contains( i.next() ) == false ) return false;
		}
		
		return true;
		
	}

	public boolean isEmpty() {
		
		Iterator i = super.iterator();
		while(i.hasNext()) {
			Collection c = (Collection)i.next();
			if( c.isEmpty() == false ) {
				return false;
			}
		}
		
		return true;
		
	}
	
	public Iterator iterator() {
		return new IteratorChain(super.iterator());
	}
	
	
	public boolean remove(Object obj) {
		
		// Stops at the first member that removes the object, so a copy held in a later member
		// stays.
		Iterator i = super.iterator();
		while(i.hasNext()) {
			Collection c = (Collection)i.next();
			if( c.remove(obj) ) {
				return true;
			}
		}
		
		return false;
		
	}
	
	public boolean removeAll(Collection collection) {
		
		boolean removed = false;
		
		// Each argument element removes at most one occurrence, following remove.
		for(Iterator i = collection.iterator(); i.hasNext(); ) {
			if( remove( i.next() ) ) removed = true;
		}
		
		return removed;
		
	}
	
	public boolean retainAll(Collection collection) {
		
		boolean retained = false;
		
		Iterator i = super.iterator();
		while(i.hasNext()) {
			Collection c = (Collection)i.next();
			// Every member is trimmed, unlike remove, which stops at the first hit.
			if( c.retainAll(collection) ) retained = true;
		}
		
		return retained;
		
	}
	
	public int size() {
		
		int total = 0;
		
		Iterator i = super.iterator();
		while(i.hasNext()) {
			Collection c = (Collection)i.next();
			total += c.size();
		}
		
		return total;
		
	}
	
	public Object[] toArray() {
		return toArray( new Object[size()] );
	}
	
	 public Object[] toArray(Object[] array) {
		 
		 int start = 0;
		 	 
		int total = size();
		// The given array is reused when large enough; otherwise a new one of the same component
		// type is made, e.g. members [a,b] and [c] fill a length-3 array as a, b, c.
		Object[] dest = array.length >= total ? array : (Object[])java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), total);
		
		Iterator i = super.iterator();
		while(i.hasNext()) {
			Collection c = (Collection)i.next();
			Object[] src = c.toArray();
			System.arraycopy(src, 0, dest, start, src.length);
			start += src.length;
		}
		
		return dest;
		 
	 }
	
	 public String toString() {
		
		// Elements are joined with commas and no brackets; an empty view gives an empty string.
		String buffer = "";
		
		Iterator iter = iterator();
		if (iter.hasNext()) {
			Object obj = iter.next();
			buffer += obj.toString();
			while (iter.hasNext()) {
				obj = iter.next();
				buffer += ("," + obj.toString());
			}
		}
		return buffer;
		 
	 }
	
}
