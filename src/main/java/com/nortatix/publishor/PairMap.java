package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
* Map holding at most two entries.
*/
public class PairMap
	implements Map

{
	/**
	 * Each slot holds one entry, key at getFirst and value at getSecond; either slot may be null,
	 * and put fills first before second.
	 */
	private Pair	first;
	private Pair	second;

	public PairMap()
	{
	}

	public PairMap(PairMap copy)
	{
		// The Pair objects are shared, not copied, so put on an existing key through either map
		// changes the value seen by both.
		first = copy.first;
		second = copy.second;
	}

	public PairMap(Pair first, Pair second)
	{
		this.first = first;
		this.second = second;
	}

	public PairMap(Object first, Object second, Object third, Object fourth)
	{
		this.first = new Pair(first, second);
		this.second = new Pair(third, fourth);
	}

	/**
	 * Slots are compared position by position, so two maps with the same entries in swapped slots
	 * are not equal, although hashCode, being a sum, gives them the same hash.
	 */
	public boolean equals(Object obj)
	{
		PairMap	that;

		if ((obj == null)||(!(obj instanceof PairMap)))
		{
			return false;
		}
		that = (PairMap)obj;
		if ((first == null)&&(second == null))
		{
			return (that.first == null)&&(that.second == null);
		}
		if ((first == null)&&(second != null))
		{
			return (that.first == null)&&(second.equals(that.second));
		}
		if ((first != null)&&(second == null))
		{
			return first.equals(that.first)&&(that.second == null);
		}
		return first.equals(that.first)&&second.equals(that.second);
	}

	public int hashCode()
	{
		return
				((first!=null)?first.hashCode():0)+
				((second!=null)?second.hashCode():0)
		;
	}

	public String toString()
	{
		return
				"("+
				((first!=null)?first.toString():"()")+
				","+
				((second!=null)?second.toString():"()")+
				")"
		;
	}

	// Map method implementations

	public void clear()
	{
		first = null;
		second = null;
	}

	/**
	 * A slot whose key is null never matches, so containsKey(null) is always false, even when a
	 * null key was stored through put.
	 */
	public boolean containsKey(Object o)
	{
		Object	obj;

		if (first != null)
		{
			obj = first.getFirst();
			if ((obj != null)&&(obj.equals(o)))
			{
				return true;
			}
		}
		if (second != null)
		{
			obj = second.getFirst();
			if ((obj != null)&&(obj.equals(o)))
			{
				return true;
			}
		}
		return false;
	}

	public boolean containsValue(Object o)
	{
		Object	obj;

		if (first != null)
		{
			obj = first.getSecond();
			if ((obj != null)&&(obj.equals(o)))
			{
				return true;
			}
		}
		if (second != null)
		{
			obj = second.getSecond();
			if ((obj != null)&&(obj.equals(o)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The result type follows how many slots are filled: both gives a PairSet of the two Pair
	 * entries, one gives a FaceCollection of that entry, none gives an EmptySortedList.
	 */
	public Set entrySet()
	{
		if ((first != null)&&(second != null))
		{
			return new PairSet(first, second);
		}
		else
		if (first != null)
		{
			return new FaceCollection(first);
		}
		else
		if (second != null)
		{
			return new FaceCollection(second);
		}
		return new EmptySortedList();
	}

	public Object get(Object key)
	{
		Object	obj;

		if (first != null)
		{
			obj = first.getFirst();
			if ((obj != null)&&(obj.equals(key)))
			{
				return first.getSecond();
			}
		}
		if (second != null)
		{
			obj = second.getFirst();
			if ((obj != null)&&(obj.equals(key)))
			{
				return second.getSecond();
			}
		}
		return null;
	}

	public boolean isEmpty()
	{
		return (first == null)&&(second == null);
	}

	public Set keySet()
	{
		if ((first != null)&&(second != null))
		{
			return new PairSet(first.getFirst(), second.getFirst());
		}
		else
		if (first != null)
		{
			return new FaceCollection(first.getFirst());
		}
		else
		if (second != null)
		{
			return new FaceCollection(second.getFirst());
		}
		return new EmptySortedList();
	}

	/**
	 * An existing key has its value replaced in place and the old value returned; otherwise the
	 * entry goes into the first empty slot.
	 */
	public Object put(Object key, Object value)
	{
		Object	old;

		// A null key never matches here, so each put with a null key adds a new entry instead of
		// replacing one.
		if ((first != null)&&(key != null)&&(key.equals(first.getFirst())))
		{
			return first.setValue(value);
		}
		if ((second != null)&&(key != null)&&(key.equals(second.getFirst())))
		{
			return second.setValue(value);
		}
		if (first == null)
		{
			first = new Pair(key, value);
			old = null;
		}
		else
		if (second == null)
		{
			second = new Pair(key, value);
			old = null;
		}
		else
		{
			// With both slots full, the oldest entry is evicted: for {a=1, b=2}, put(c, 3) leaves
			// {b=2, c=3} and returns null rather than the dropped value.
			old = null;
			first = second;
			second = new Pair(key, value);
		}
		return old;
	}

	public void putAll(Map param)
	{
		Map.Entry	entry;
		Iterator	i;

		// Only the first two entries are taken.
		i = param.entrySet().iterator();
		if (i.hasNext())
		{
			entry = (Map.Entry)i.next();
			this.put(entry.getKey(), entry.getValue());
			if (i.hasNext())
			{
				entry = (Map.Entry)i.next();
				this.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Removing the first entry shifts the second into the first slot, so for {a=1, b=2}, remove(a)
	 * returns 1 and leaves {b=2} in first; the second check then sees a null slot and keeps the
	 * found value.
	 */
	public Object remove(Object key)
	{
		Object	obj;
		Object	value;

		value = null;
		if (first != null)
		{
			obj = first.getFirst();
			if ((obj != null)&&(obj.equals(key)))
			{
				value = first.getSecond();
				first = second;
				second = null;
			}
			else
			{
				value = null;
			}
		}
		if (second != null)
		{
			obj = second.getFirst();
			if ((obj != null)&&(obj.equals(key)))
			{
				value = second.getSecond();
				second = null;
			}
			else
			{
				value = null;
			}
		}
		return value;
	}

	public int size()
	{
		// The count ranges over 0, 1 or 2, one for each non-null slot.
		return ((first!=null)?1:0)+((second!=null)?1:0);
	}

	public Collection values()
	{
		if ((first != null)&&(second != null))
		{
			// With both slots filled, the two values are returned packed in a new Pair, which
			// serves as the Collection.
			return new Pair(first.getSecond(), second.getSecond());
		}
		else
		if (first != null)
		{
			return new FaceCollection(first.getSecond());
		}
		else
		if (second != null)
		{
			return new FaceCollection(second.getSecond());
		}
		return new EmptySortedList();
	}
}
