/*
 * Implements List over exactly three fields, first, second and third, where a null slot marks the
 * end of the list. size, isEmpty and the iterators count from first up to the first null. add
 * fills the first null slot, and the remove methods shift later slots down so the elements stay
 * packed at the front. Index-based insertion, retainAll, toArray(Object[]) and every iterator
 * mutation throw UnsupportedOperationException. subList returns a new small list sized to the
 * range.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list holding up to three objects.
 */

public class Triplet implements List
{
	/**
	 * These public fields can be written directly. A null in any slot hides the slots after it
	 * from size and the iterators.
	 */
	public Object first,second,third;

	public Triplet()
	{}
	public Triplet(Object first)
	{
		this.first = first;
	}
	public Triplet(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}
	public Triplet(Object first, Object second, Object third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}
	/**
	 * Example: on (a, null, null), add(b) gives (a, b, null). When all three slots are full, add
	 * throws Error, not an exception.
	 */
	public boolean add(Object o)
	{
		if (first == null)
			first = o;
		else
		if (second == null)
			second = o;
		else
		if (third == null)
			third = o;
		else
		{
			throw new Error("Triplet:add:Overflow");
		}
		return true;
	}
	/**
	 * Each item goes through add, so a collection larger than the free slots throws Error partway
	 * through, with the earlier items already stored. The method returns true even for an empty
	 * collection.
	 */
	public boolean addAll(Collection coll)
	{
		Iterator iterator = coll.iterator();
		while (iterator.hasNext())
		{
			Object item = iterator.next();
			add(item);
		}
		return true;
	}
	public void clear()
	{
		first = second = third = null;
	}
	/**
	 * Only non-null slots call equals, so a null slot never matches.
	 */
	public boolean contains(Object o)
	{
		return ((first != null && first.equals(o)) ||
			(second != null && second.equals(o)) ||
			(third != null && third.equals(o)));
	}
	/**
	 * A null collection counts as contained and returns true.
	 */
	public boolean containsAll(Collection coll)
	{
		if (coll == null)
			return true;
		Iterator iterator = coll.iterator();
		while (iterator.hasNext())
		{
			Object item = iterator.next();
			if (!contains(item))
				return false;
		}
		return true;
	}
	/**
	 * Checks only the first slot, which relies on elements being packed from the front.
	 */
	public boolean isEmpty()
	{
		return (first == null);
	}
	public Iterator iterator()
	{
		// The cursor runs from 0 to 3. next returns the slot at the cursor and advances, and
		// previous steps back first and then returns that slot. hasNext compares the cursor with
		// size, so iteration stops at the first null slot.
		ListIterator iterator = new ListIterator() {
			private final Triplet triplet;
			public int cursor;
			{
				triplet = Triplet.this;
				cursor = 0;
			}
			public boolean hasNext()
			{
				return cursor < triplet.size();
			}
			public Object next()
			{
				switch (cursor)
				{
				case 0:
					cursor = 1;
					return triplet.first;
				case 1:
					cursor = 2;
					return triplet.second;
				case 2:
					cursor = 3;
					return triplet.third;
				}
				return null;
			}
			public void remove()
			{
				throw new UnsupportedOperationException(
					"TripletIterator:remove");
			}
			public void add(Object item)
			{
				throw new UnsupportedOperationException(
					"TripletIterator:add");
			}
			public boolean hasPrevious()
			{
				return cursor > 0;
			}
			public int nextIndex()
			{
				return cursor;
			}
			public Object previous()
			{
				switch (cursor)
				{
				case 1:			
					cursor = 0;
					return triplet.first;
				case 2:
					cursor = 1;
					return triplet.second;
				case 3:
					cursor = 2;
					return triplet.third;
				}
				return null;
			}
			public int previousIndex()
			{
				return cursor-1;
			}
			public void set(Object item)
			{
				throw new UnsupportedOperationException(
					"TripletIterator:set");
			}
		};
		return iterator;
	}
	/**
	 * Removes only the first matching slot and shifts the later ones left: (a, b, c) with
	 * remove(b) becomes (a, c, null). Later slots are checked only while the slots before them are
	 * non-null.
	 */
	public boolean remove(Object o)
	{
		if (first != null)
		{
			if (first.equals(o))
			{
				first = second;
				second = third;
				third = null;
				return true;
			}
			if (second != null)
			{
				if (second.equals(o))
				{
					second = third;
					third = null;
					return true;
				}
				if (third != null && third.equals(o))
				{
					third = null;
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Calls remove once for each item in the collection and returns true if any call removed
	 * something. A null collection returns false.
	 */
	public boolean removeAll(Collection coll)
	{
		if (coll == null)
			return false;
		boolean changed = false;
		Iterator iterator = coll.iterator();
		while (iterator.hasNext())
		{
			Object item = iterator.next();
			if (remove(item))
				changed = true;
		}
		return changed;
	}
	public boolean retainAll(Collection coll)
	{
		throw new UnsupportedOperationException("Triplet:retailAll");
	}
	public int size()
	{
		// Example: (a, b, null) gives 2, and (null, x, y) gives 0.
		return (first == null) ? 0 : (second == null) ? 1 : (third == null) ? 2 : 3;
	}
	public Object[] toArray()
	{
		Object[] result;
		// The array length is set by the highest non-null slot, tested from third down.
		if (third != null)
		{
			result = new Object[3];
			result[0] = first;
			result[1] = second;
			result[2] = third;
		}
		else if (second != null)
		{
			result = new Object[2];
			result[0] = first;
			result[1] = second;
		}
		else if (first != null)
		{
			result = new Object[1];
			result[0] = first;
		}
		else
			result = new Object[0];
		return result;
	}
	public Object[] toArray(Object[] array)
	{
		throw new UnsupportedOperationException("Triplet:toArray");
	}
	public void add(int index, Object element)
	{
		throw new UnsupportedOperationException("Triplet:add");
	}
	public boolean addAll(int index, Collection coll)
	{
		throw new UnsupportedOperationException("Triplet:addAll");
	}
	public Object get(int index)
	{
		// Indexes outside 0 to 2 return null instead of throwing.
		switch (index)
		{
		case 0:
			return first;
		case 1:
			return second;
		case 2:
			return third;
		}
		return null;
	}
	public int indexOf(Object o)
	{
		if (first != null && first.equals(o))
			return 0;
		if (second != null && second.equals(o))
			return 1;
		if (third != null && third.equals(o))
			return 2;
		return -1;
	}
	public int lastIndexOf(Object o)
	{
		// Searches from third down to first, the reverse order of indexOf.
		if (third != null && third.equals(o))
			return 2;
		if (second != null && second.equals(o))
			return 1;
		if (first != null && first.equals(o))
			return 0;
		return -1;
	}
	public ListIterator listIterator()
	{
		ListIterator iterator = new ListIterator() {
			private final Triplet triplet;
			public int cursor;
			{
				triplet = Triplet.this;
				cursor = 0;
			}
			public boolean hasNext()
			{
				return cursor < triplet.size();
			}
			public Object next()
			{
				switch (cursor)
				{
				case 0:
					cursor = 1;
					return triplet.first;
				case 1:
					cursor = 2;
					return triplet.second;
				case 2:
					cursor = 3;
					return triplet.third;
				}
				return null;
			}
			public void remove()
			{
				throw new UnsupportedOperationException(
					"TripletIterator:remove");
			}
			public void add(Object item)
			{
				throw new UnsupportedOperationException(
					"TripletIterator:add");
			}
			public boolean hasPrevious()
			{
				return cursor > 0;
			}
			public int nextIndex()
			{
				return cursor;
			}
			public Object previous()
			{
				switch (cursor)
				{
				case 1:			
					cursor = 0;
					return triplet.first;
				case 2:
					cursor = 1;
					return triplet.second;
				case 3:
					cursor = 2;
					return triplet.third;
				}
				return null;
			}
			public int previousIndex()
			{
				return cursor-1;
			}
			public void set(Object item)
			{
				throw new UnsupportedOperationException(
					"TripletIterator:set");
			}
		};
		return iterator;
	}
	public ListIterator listIterator(int startIndex)
	{
		ListIterator iterator = new ListIterator() {
			private final Triplet triplet;
			public int cursor;
			{
				triplet = Triplet.this;
				cursor = 0;
				// The start index is used as given, without a range check. On (a, b, c),
				// listIterator(1).next() returns b. A start of 3 or more makes hasNext false.
				cursor = startIndex;
			}
			public boolean hasNext()
			{
				return cursor < triplet.size();
			}
			public Object next()
			{
				switch (cursor)
				{
				case 0:
					cursor = 1;
					return triplet.first;
				case 1:
					cursor = 2;
					return triplet.second;
				case 2:
					cursor = 3;
					return triplet.third;
				}
				return null;
			}
			public void remove()
			{
				throw new UnsupportedOperationException(
					"TripletIterator:remove");
			}
			public void add(Object item)
			{
				throw new UnsupportedOperationException(
					"TripletIterator:add");
			}
			public boolean hasPrevious()
			{
				return cursor > 0;
			}
			public int nextIndex()
			{
				return cursor;
			}
			public Object previous()
			{
				switch (cursor)
				{
				case 1:			
					cursor = 0;
					return triplet.first;
				case 2:
					cursor = 1;
					return triplet.second;
				case 3:
					cursor = 2;
					return triplet.third;
				}
				return null;
			}
			public int previousIndex()
			{
				return cursor-1;
			}
			public void set(Object item)
			{
				throw new UnsupportedOperationException(
					"TripletIterator:set");
			}
		};
		return iterator;
	}
	public Object remove(int index)
	{
		Object result;
		// Returns the removed slot and shifts later slots left, as remove(Object) does. Any other
		// index returns null and changes nothing.
		switch (index)
		{
		case 0:
			result = first;
			first = second;
			second = third;
			third = null;
			break;
		case 1:
			result = second;
			second = third;
			third = null;
			break;
		case 2:
			result = third;
			third = null;
			break;
		default:
			result = null;
		}
		return result;
	}
	public Object set(int index, Object o)
	{
		Object result;
		// Replaces one of the three slots and returns its old value. Other indexes throw
		// UnsupportedOperationException.
		switch (index)
		{
		case 0:
			result = first;
			first = o;
			break;
		case 1:
			result = second;
			second = o;
			break;
		case 2:
			result = third;
			third = o;
			break;
		default:
			throw new UnsupportedOperationException("Single:set");
		}
		return result;
	}
	public List subList(int fromIndex, int toIndex)
	{
		List result;
		// The result is a new list built from the current slot values, so later reassignments of
		// this triplet's fields do not reach it. Example: subList(1, 3) gives Pair(second, third).
		// An empty range gives an EmptySortedList. Any fromIndex outside 0 to 2, or a toIndex
		// below fromIndex or above 3, throws IndexOutOfBoundsException.
		switch (fromIndex)
		{
		case 0:
			switch (toIndex)
			{
			case 0:
				result = new EmptySortedList();
				break;
			case 1:
				result = new FaceCollection(first);
				break;
			case 2:
				result = new Pair(first,second);
				break;
			case 3:
				result = new Triplet(first,second,third);
				break;
			default:
				throw new IndexOutOfBoundsException("Triplet:subList");
			}
			break;
		case 1:
			switch (toIndex)
			{
			case 1:
				result = new EmptySortedList();
				break;
			case 2:
				result = new FaceCollection(second);
				break;
			case 3:
				result = new Pair(second,third);
				break;
			default:
				throw new IndexOutOfBoundsException("Triplet:subList");
			}
			break;
		case 2:
			switch (toIndex)
			{
			case 2:
				result = new EmptySortedList();
				break;
			case 3:
				result = new FaceCollection(third);
				break;
			default:
				throw new IndexOutOfBoundsException("Triplet:subList");
			}
			break;
		default:
			throw new IndexOutOfBoundsException("Triplet:subList");
		}
		return result;
	}
	public String toString()
	{
		// Prints all three slots, nulls included, e.g. "(a b null)".
		return new StringBuffer("(").
			append(first).append(" ").
			append(second).append(" ").
			append(third).append(")").
			toString();
	}
	public Object getSecond()
	{
		return second;
	}
	public Object getFirst()
	{
		return first;
	}
	public Object getThird()
	{
		return third;
	}
}
