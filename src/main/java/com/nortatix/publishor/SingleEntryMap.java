package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

//
//---------------------------------------------------------------------------
//
//	Map holding at most one key/value association
//
public class SingleEntryMap implements Map
{
	/**
	 * Null means the map is empty; otherwise it holds exactly one association.
	 */
	private Pair pair;

//---------------------------------------------------------------------------------------
public SingleEntryMap()
{
}

//---------------------------------------------------------------------------------------
public SingleEntryMap( SingleEntryMap other )
{
	// Both maps then refer to the same Pair object; a later put or clear on either only replaces
	// that map's own field.
	pair = other.pair;
}

//---------------------------------------------------------------------------------------
public SingleEntryMap( Pair pair )
{
	this.pair = pair;
}

//---------------------------------------------------------------------------------------
public SingleEntryMap( Object key, Object value )
{
	pair = new Pair( key, value );
}

//---------------------------------------------------------------------------------------
public boolean equals( Object obj )
{
	// Only another SingleEntryMap can be equal; any other Map holding the same entry is not.
	if ( obj == null || !( obj instanceof SingleEntryMap ) )
		return false;

	SingleEntryMap other = ( SingleEntryMap )obj;
	if ( pair == null )
		return other.pair == null;
	else
		return other.pair != null && pair.equals( other.pair );
}

//---------------------------------------------------------------------------------------
public int hashCode()
{
	return pair != null ? pair.hashCode() : 0;
}

//---------------------------------------------------------------------------------------
public String toString()
{
	return pair != null ? pair.toString() : "()";
}

//---------------------------------------------------------------------------------------
//	Map interface below


//---------------------------------------------------------------------------------------
/**
 * Clears the single association, if present.
 *
 */
public void clear()
{
	pair = null;
}


//---------------------------------------------------------------------------------------
/**
 * Returns true, if the key is same as the single key, or false otherwise.
 *
 */
public boolean containsKey(Object key)
{
	if ( pair != null )
	{
		Object k = pair.getFirst();
		// A null key never matches, so an entry put with a null key counts in size() yet
		// containsKey, get and remove all miss it.
		return k != null && k.equals( key );
	}
	else
		return false;
}


//---------------------------------------------------------------------------------------
/**
 * Returns true, if the value is same as the single value, or false otherwise.
 *
 */
public boolean containsValue(Object value)
{
	if ( pair != null )
	{
		Object k = pair.getSecond();
		// A null value never matches, so containsValue(null) is false even when the stored value
		// is null.
		return k != null && k.equals( value );
	}
	else
		return false;
}


//---------------------------------------------------------------------------------------
/**
 * Returns single entry, if present, an empty set otherwise.
 *
 */
public Set entrySet()
{
	return pair != null ? new FaceCollection( pair ) : new EmptySortedList();
}


//---------------------------------------------------------------------------------------
/**
 * Returns second element of the pair, when first is the key, or null
 * otherwise
 *
 */
public Object get(Object key)
{
	if ( pair != null )
	{
		Object k = pair.getFirst();
		return k != null && k.equals( key ) ? pair.getSecond() : null;
	}
	else
		return null;
}


//---------------------------------------------------------------------------------------
/**
 * Returns true, if the single pair is not set.
 *
 */
public boolean isEmpty()
{
	return pair == null;
}


//---------------------------------------------------------------------------------------
/**
 *	Returns the single key in a set (possibly empty).
 *
 */
public Set keySet()
{
	return pair != null ? new FaceCollection( pair.getFirst() ) : new EmptySortedList();
}


//---------------------------------------------------------------------------------------
/**
 * Replaces the single entry with new pair containing both key and value.
 * Returns the previous value, if there was one. Similar to
 * Hashtable.put()
 *
 */
public Object put(Object key, Object value)
{
	// The old value is returned whatever its key was: put("a", 1) then put("b", 2) returns 1 and
	// "a" is gone.
	Object oldValue = pair != null ? pair.getSecond() : null;
	pair = new Pair( key, value );

	return oldValue;
}


//---------------------------------------------------------------------------------------
public void putAll(Map map)
{
	Set
		set = map.entrySet();

	Iterator
		iterator = set.iterator();

	// Only the first entry the iterator yields is kept; the rest are dropped, and an empty map
	// leaves this one unchanged.
	if ( iterator.hasNext() )
	{
		Map.Entry mapEntry = ( Map.Entry )iterator.next();
		put( mapEntry.getKey(), mapEntry.getValue() );
	}
}


//---------------------------------------------------------------------------------------
public Object remove(Object key)
{
	if ( pair != null )
	{
		Object k = pair.getFirst();
		if ( k != null && k.equals( key ) )
		{
			Object value = pair.getSecond();
			pair = null;
			return value;
		}
		else
			return null;
	}
	else
		return null;
}


//---------------------------------------------------------------------------------------
/*
	Returns 1, if the single entry is initialized, or 0 otherwise
*/
public int size()
{
	return pair != null ? 1 : 0;
}


//---------------------------------------------------------------------------------------
/**
 * Returns single value, if present, an empty collection otherwise.
 *
 */
public Collection values()
{
	return pair != null ? new FaceCollection( pair.getSecond() ) : new EmptySortedList();
}

}
