/*
 * A collection with no elements that answers both as a List and as a SortedSet: queries report
 * nothing found, index and endpoint access throw, range views return the same instance, and
 * iterators have nothing to yield. EMPTY offers a shared instance, and the optional comparator is
 * kept only to be reported.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

public class EmptySortedList extends CollectionBase implements List,SortedSet {

    public static final EmptySortedList EMPTY = new EmptySortedList();
    
    /**
     * Stateless, so one instance serves every caller; it sits before index 0, giving nextIndex 0
     * and previousIndex -1.
     */
    public static final ListIterator EMPTY_ITERATOR = new ListIterator() {
    	public boolean hasNext() {
    		return false;
    	}
    	public Object next() {
    		throw new NoSuchElementException("EmptyIterator:next");
    	}
    	public void remove(){
    		// IllegalStateException because next can never have returned an element to remove.
    		throw new IllegalStateException("EmptyIterator:remove");
    	}
    	
		public void add(Object arg0) {
			throw new UnsupportedOperationException("EmptyIterator:add");
		}
		public boolean hasPrevious() {
			return false;
		}
		public int nextIndex() {
			return 0;
		}
		public Object previous() {
			throw new NoSuchElementException("EmptyIterator:previous");
		}
		public int previousIndex() {
			return -1;
		}
		public void set(Object arg0) {
			throw new UnsupportedOperationException("EmptyIterator:set");
		}
    };
    
    public Comparator sortOrder = null;
    
    public EmptySortedList() {
        
    }
    
    public EmptySortedList(Comparator comparator) {
        sortOrder = comparator;
    }
    
    // Collection
	public void clear() {}
	public boolean contains(Object obj) {
		return false;
	}
	
	public boolean containsAll(Collection c) {
		return false;
	}

	public boolean isEmpty() {
		return true;
	}

	public Iterator iterator() {
		return EMPTY_ITERATOR;
	}

	public boolean remove(Object obj) {
		return false;
	}

	public boolean removeAll(Collection arg0) {
		return false;
	}

	public boolean retainAll(Collection arg0) {
		return false;
	}

	public int size() {
		return 0;
	}

	public Object[] toArray() {
		return new Object[0];
	}

	/**
	 * The array comes back unchanged since there is nothing to copy into it.
	 */
	public Object[] toArray(Object[] obj) {
		return obj;
	}

	// List
	public Object get(int idx) {
		// No index is valid in an empty list, so every index throws.
		throw new IndexOutOfBoundsException("Empty:get");
	}
	public int indexOf(Object o) {
		return -1;
	}

	public int lastIndexOf(Object o) {
		return -1;
	}
	
    public ListIterator listIterator() {
    	// A new iterator on each call, with the same behavior as EMPTY_ITERATOR.
    	return new ListIterator() {
        	public boolean hasNext() {
        		return false;
        	}
        	public Object next() {
        		throw new NoSuchElementException("EmptyIterator:next");
        	}
        	public void remove(){
        		throw new IllegalStateException("EmptyIterator:remove");
        	}
        	
    		public void add(Object arg0) {
    			throw new UnsupportedOperationException("EmptyIterator:add");
    		}
    		public boolean hasPrevious() {
    			return false;
    		}
    		public int nextIndex() {
    			return 0;
    		}
    		public Object previous() {
    			throw new NoSuchElementException("EmptyIterator:previous");
    		}
    		public int previousIndex() {
    			return -1;
    		}
    		public void set(Object arg0) {
    			throw new UnsupportedOperationException("EmptyIterator:set");
    		}
    	};
    }
    
	public ListIterator listIterator(int idx) {
		throw new IndexOutOfBoundsException("Empty:listIterator");
	}
	
	public Object remove(int idx) {
		throw new IndexOutOfBoundsException("Empty:remove");
	}
	
    public boolean equals(Object obj) {
    	// Any two instances are equal whatever their comparators, and hashCode returns a matching
    	// constant.
    	return obj instanceof EmptySortedList;
    }
    
    public int hashCode() {
    	return 0;
    }
    
    public String toString() {
    	return "{}";
    }
	
    public Comparator comparator() {
        return sortOrder;    
    }
    
    public Object first() {
        // An empty set has no endpoints, so first and last throw NoSuchElementException as
        // SortedSet requires.
        throw new NoSuchElementException("Empty:first");    
    }
    
    public SortedSet headSet(Object toElement) {
        // Any range of an empty set is empty, so this instance serves as every view.
        return this;    
    }
    
    public Object last() {
        throw new NoSuchElementException("Empty:last");
    }
    
    public SortedSet subSet(Object fromElement, Object toElement) {
        return this;
    }
    
    public SortedSet tailSet(Object fromElement) {
        return this;    
    }
    
	
	
}
