/*
 * Keeps fragments in a TreeSet ordered by top coordinate, then left coordinate, so iteration runs
 * top to bottom and left to right. The constructor passes the superclass the fragment class, which
 * is loaded by name once and cached in a static field. It then replaces the delegate with a
 * TreeSet that uses this object's compare.
 */
package com.nortatix.publishor;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Wrapper class for keeping <code>aph</code> fragments in top-&gt;bottom and
 * left-&gt;right order.
 */
public class FragmentSorter extends SortedSetWrapper implements Comparator
{
	/** Constructor */
	public FragmentSorter ()
	{
		super( null, fragmentClass == null

			? (fragmentClass = loadClass("com.nortatix.publishor.Fragment"))
			: fragmentClass );

		delegate = new TreeSet( (Comparator)this );
	}

	/** Comparator */
	public int compare (Object obj1, Object obj2)
	{
		Fragment a = (Fragment)obj1,
						 b = (Fragment)obj2;

		// Null fragments sort after all others, and two nulls compare equal.
		if (a == null) return (b == null) ? 0 : 1;
		else

		if (b == null) return -1;

		float top = a.getTop(),
					thatTop = b.getTop();

		if (top < thatTop) return -1; else

		if (thatTop < top) return 1;

		float left = a.getLeft(),
			thatLeft = b.getLeft();

		if (left < thatLeft) return -1;

		// Equal top and left give 0, so the TreeSet treats a second fragment at the same position
		// as a duplicate and does not store it.
		return (thatLeft < left) ? 1 : 0;
	}

	/** Equal only to another <code>FragmentSorter</code> with equal contents */
	public boolean equals (Object obj)
	{
		boolean out;

		if (obj instanceof FragmentSorter)
			{
			out = super.equals (obj);
			}
		else
			{
			out = false;
			}

		return out;
		}

	public int hashCode () {return (super.hashCode());}

	public String toString ()
	{
		return (new StringBuffer(
			"<fragmentSorter>"+super.toString()+"</fragmentSorter>"
		)).toString();
	}


	/** Loads the named class. */
	public static Class loadClass (String name)
	{
		try
			{
			return Class.forName( name );
			}
		catch (ClassNotFoundException xc)
			{
			throw new NoClassDefFoundError( xc.getMessage() );
			}
	}

	/** Fragment class, loaded on first use */
	public static Class fragmentClass;
	}
