package com.nortatix.publishor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the product's lists: keeps its elements in a backing list
 * (an {@link ArrayList} unless another list class is given) so that
 * subclasses need only refine the operations they care about.
 */
public class BaseList extends AbstractList
{
	/** The backing list. */
	protected List list;

	/**
	 * Creates an empty list.
	 */
	public BaseList()
	{
		this(null, null);
	}

	/**
	 * Creates a list holding the elements of the given list.
	 */
	public BaseList(List orig)
	{
		this(orig, null);
	}

	/**
	 * Creates a list backed by a new instance of the given list class
	 * (an {@link ArrayList} if <code>null</code>) holding the elements of
	 * the given list.
	 */
	public BaseList(List orig, Class listClass)
	{
		if (listClass == null)
		{
			list = new ArrayList();
		}
		else
		{
			try
			{
				// The list class needs a public no-argument constructor. Any failure becomes a
				// PublishorError.
				list = (List)listClass.newInstance();
			}
			catch (Exception x)
			{
				throw new PublishorError("BaseList:<init>:Cannot create list:" + listClass.getName(), x);
			}
		}

		if (orig != null)
		{
			// addAll goes through add(int, Object), so a subclass's add also sees the initial
			// elements.
			addAll(orig);
		}
	}

	public Object get(int index)
	{
		return list.get(index);
	}

	public int size()
	{
		return list.size();
	}

	public Object set(int index, Object element)
	{
		// set does not change the size, so modCount stays as is, as AbstractList expects.
		return list.set(index, element);
	}

	public void add(int index, Object element)
	{
		list.add(index, element);
		modCount++;
	}

	public Object remove(int index)
	{
		// modCount counts structural changes, so open iterators fail fast after add, remove or
		// clear.
		modCount++;
		return list.remove(index);
	}

	public void clear()
	{
		modCount++;
		list.clear();
	}
}
