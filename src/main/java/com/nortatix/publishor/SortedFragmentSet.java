/*
 * Keeps code-space ranges in a TreeSet ordered by marker length, and routes each added character
 * or code to the ranges whose markers it reaches. The comparator also accepts Character and Number
 * keys, so headSet and subSet can be probed with a plain code value. A range that reaches past the
 * current first start or last end collapses all ranges into one merged range and re-adds their
 * entries. A range inside those bounds only gives its entries to the ranges already held.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Wrapper class for keeping a sorted collection of <code>CMapCodespaceRange</code>s,
 * filled with <code>CMapChar</code>s.
 */
public class SortedFragmentSet extends SortedSetWrapper implements Comparator
{
	/** Constructor */
	public SortedFragmentSet ()
	{
		super( null );

		delegate = new TreeSet( (Comparator)this );
	}

	/** Comparator */
	public int compare (Object obj1, Object obj2)
	{
		// Characters compare by char value and numbers by int value; anything else is cast to a
		// range and compares by its marker length, so a key of another type fails with
		// ClassCastException.
		int mark1 = (obj1 instanceof Character)
					? ((Character)obj1).charValue()
					: (obj1 instanceof Number)
						? ((Number)obj1).intValue    ()
						: ((CMapCodespaceRange)obj1).getMarkerLength();

		int mark2 = (obj2 instanceof Character)
					? ((Character)obj2).charValue()
					: (obj2 instanceof Number)
						? ((Number)obj2).intValue    ()
						: ((CMapCodespaceRange)obj2).getMarkerLength();

		return (mark1<mark2) ? -1 : (mark1>mark2) ? 1 : 0;
	}

	/** Adds a fragment, a set of fragments or a range. */
	public boolean add (Object obj)
		{
		// Objects of other types are not stored and yield false.
		if (obj instanceof CMapChar)
			{
			return addFragment((CMapChar)obj);
			}
		else if (obj instanceof OrderedIndexSet)
			{
			return addFragments((OrderedIndexSet)obj);
			}
		else if (obj instanceof CMapCodespaceRange)
			{
			return addRange((CMapCodespaceRange)obj);
			}
		else
			{
			return false;
			}
		}

	/**
	 * Adds a range; when it reaches outside the current bounds, the
	 * ranges are merged into one and their fragments are added again.
	 */
	public boolean addRange (CMapCodespaceRange range)
		{
		boolean out = false;

		if (range != null)
			{
			// The first range is stored as is and reported as added even if it has no entries.
			if (isEmpty())
				{
				super.add( range );

				out = true;
				}
			else
				{
				int  start = getStart();
				int    end = getEnd  ();
				int thisStart = range.getStartCode(),
						thisEnd   = range.getEndCode  ();

				int min = Math.min(  start , thisStart),
					max = Math.max(    end , thisEnd  );

				// Example: holding 0x20 to 0x7F and adding 0x00 to 0xFF gives min 0 and max 0xFF,
				// so repopulation runs. Adding 0x30 to 0x40 leaves both bounds unchanged and skips
				// it.
				boolean repopulate = (min<start) || (max>end);

				if (repopulate)
					{
					// The merged range takes the largest byte count among the new range and all
					// held ranges.
					short byteCount = range.getByteCount();

					// Holds on to the old delegate so its ranges can still be walked after
					// delegate is replaced below.
					Set ranges = (Set)delegate;

					Object obj;

					for (Iterator I = ranges.iterator(); I.hasNext(); )
						{
						obj = I.next();

						short match = ((CMapCodespaceRange)obj).getByteCount();

						if (match > byteCount) byteCount = match;
						}

					CMapCodespaceRange merged;

					try
						{
						merged = CMapCodespaceRange.createFromCodes( min,
																				 max,
																		byteCount    );

						}
					catch (InvalidParameterException xc)
						{
						throw new ChainedException( xc );
						}

					// The new set holds only the merged range, so re-adding the old entries places
					// them all in it.
					delegate = new TreeSet( (Comparator)this );

					delegate.add( merged );

					for (Iterator I = ranges.iterator(); I.hasNext(); )
						{
						obj = I.next();

						addFragments( ((CMapCodespaceRange)obj).getEntries() );
						}
					}

				// The result is true only if at least one entry of the new range was accepted by
				// some held range.
				if (addFragments( range.getEntries() )) out = true;
				}
			}

		return out;
		}

	/** Adds a fragment to the ranges that cover it. */
	public boolean addFragment (CMapChar cChar)
		{
		boolean out = false;

		if (cChar instanceof CMapCode)
			{
			CMapCode cCode = (CMapCode)cChar;

			final int start = cCode.getLow(),
						  end   = cCode.getHigh();

			// Ranges whose marker is at most start; the last of them is the range the code span
			// begins in.
			SortedSet range = headSet( new Integer( start + 1 ) );

			CMapCodespaceRange lower = range.isEmpty()
						? null
						: (CMapCodespaceRange)range.last();

			if (lower != null)
				{
				// Computed as long so an end near Integer.MAX_VALUE cannot overflow; past that
				// limit the whole set is searched.
				final long limit = (2L + (long)end);

				SortedSet subSet = (limit > Integer.MAX_VALUE)
							? this
							: headSet( new Integer( (int)limit ) );

				CMapCodespaceRange upper = subSet.isEmpty()
							? null
							: (CMapCodespaceRange)subSet.last();

				// Covers every range from lower through upper inclusive, since the bound is one
				// past upper's marker, and the code is offered to each. This relies on low not
				// exceeding high, so that lower also lies in the head set and upper is found.
				range = subSet( lower,
											 new Integer(
												 (1 + upper.getMarkerLength()) ) );

				CMapCodespaceRange elem;

				for (Iterator I = range.iterator(); I.hasNext(); )
					{
					elem = (CMapCodespaceRange)I.next();

					if (elem.addEntry( cChar )) out = true;
					}
				}
			}
		else

		if (cChar != null)
			{
			int code = cChar.getCode();

			// A single code is tried only against the nearest range at or below it, and only if
			// that range contains the code.
			SortedSet range = headSet( new Integer( 1 + code ) );

			CMapCodespaceRange elem = range.isEmpty()
							? null
							: (CMapCodespaceRange)range.last();

			if (elem != null)
				{
				if (elem.containsCode( code ))
					{
					if (elem.addEntry( cChar )) out = true;
					}
				}
			}

		return out;
		}

	/** Adds each of the given fragments. */
	public boolean addFragments (OrderedIndexSet newFragments)
		{
		boolean out = false;

		if (newFragments != null)
			{
			CMapChar fragment;

			for (Iterator I = newFragments.iterator(); I.hasNext(); )
				{
				fragment = (CMapChar)I.next();

				if (addFragment( fragment )) out = true;
				}
			}

		return out;
		}

	/** End code of the last range */
	public int getEnd ()
		{
		// Assumes at least one range is held.
		return ((CMapCodespaceRange)last()).getEndCode();
		}

	/** First fragment of the first range */
	public CMapChar getFirstFragment ()
		{
		CMapCodespaceRange range = (CMapCodespaceRange)first();

		OrderedIndexSet fragments = (range == null)
					? null
					: range.getEntries();

		// Yields null when the first range or its entry set is null.
		return (CMapChar)((fragments == null)
			? null : fragments.first());
		}

	/** Last fragment of the last range */
	public CMapChar getLastFragment ()
		{
		CMapCodespaceRange range = (CMapCodespaceRange)last();

		OrderedIndexSet fragments = (range == null)
					? null
					: range.getEntries();

		return (CMapChar)((fragments == null)
			? null : fragments.last());
		}

	/** Start code of the first range */
	public int getStart ()
		{
		return ((CMapCodespaceRange)first()).getStartCode();
		}
	}
