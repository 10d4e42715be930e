package com.nortatix.publishor;

/**
 * Sorts the text of a page into lines: the fragments of each line given
 * by a {@link FragmentTable} are joined into one region, and the regions
 * are kept from top to bottom.
 */
public class LineFragmentSorter extends TextFragmentSorter
{
	public boolean equals(Object other)
	{
		// Both objects must be LineFragmentSorter, so a plain TextFragmentSorter is never equal to
		// one. Reusing super.hashCode still fits this narrower equality.
		return (other instanceof LineFragmentSorter) && super.equals(other);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	public String toString()
	{
		return "<lineFragmentSorter>" + super.toString() + "</lineFragmentSorter>";
	}
}
