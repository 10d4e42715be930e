package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the text fragments of a page at their device positions and
 * gives them back line by line: the lines from top to bottom, the
 * fragments of a line from left to right, a <code>null</code> after each
 * line. A fragment that starts clearly after the end of the previous one
 * on its line gets a space between them. The table is itself an iterator
 * over its lines, restarted by {@link #reset()} or {@link #add}.
 */
public class FragmentTable implements Iterator
{
	/** Page size in device units. */
	private int width;
	private int height;

	/** Entries in the order added. */
	private List entries;

	/** Iteration over the lines, made on first use. */
	private transient Iterator cursor;

	/**
	 * @param width page width in device units.
	 * @param height page height in device units.
	 * @param capacity expected number of fragments.
	 */
	public FragmentTable(int width, int height, int capacity)
	{
		this.width = width;
		this.height = height;
		// At least 1, so a zero or negative capacity does not make ArrayList throw.
		entries = new ArrayList(Math.max(capacity, 1));
	}

	/**
	 * Forgets all fragments.
	 */
	public void reset()
	{
		entries.clear();
		// The next hasNext or next builds the lines anew.
		cursor = null;
	}

	/**
	 * Adds a fragment.
	 * @param x device position of its start.
	 * @param y device position of its baseline.
	 * @param text the fragment.
	 * @param nextX device position after its end.
	 * @param nextY device baseline after its end.
	 */
	public void add(int x, int y, PositionedText text, int nextX, int nextY)
	{
		// Null and empty fragments are dropped without taking an order number.
		if (text == null || text.getText() == null || text.getText().length() == 0)
			return;
		// The insertion index is the tie-break, so fragments at the same position keep the order
		// they were added in.
		entries.add(new Entry(x, y, text, nextX, nextY, entries.size()));
		// Any iteration in progress is dropped; the next call restarts from the first line.
		cursor = null;
	}

	public boolean hasNext()
	{
		// The lines are a snapshot; fragments added later are only seen after the cursor is
		// rebuilt.
		if (cursor == null)
			cursor = lines();
		return cursor.hasNext();
	}

	public Object next()
	{
		if (cursor == null)
			cursor = lines();
		return cursor.next();
	}

	public void remove()
	{
		throw new UnsupportedOperationException("FragmentTable:remove");
	}

	/**
	 * Returns the number of fragments.
	 */
	public int size()
	{
		return entries.size();
	}

	/**
	 * Returns the fragments line by line, a <code>null</code> after each line.
	 */
	public Iterator lines()
	{
		List sorted = new ArrayList(entries);
		Collections.sort(sorted, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				Entry ea = (Entry)a;
				Entry eb = (Entry)b;
				// Compared with < instead of subtraction, so far-apart positions cannot overflow
				// the result.
				if (ea.y != eb.y)
					return ea.y < eb.y ? -1 : 1;
				return ea.order - eb.order;
			}
		});
		// group entries whose baselines are close into lines
		List lines = new ArrayList();
		List line = null;
		float lineY = 0;
		for (Iterator it = sorted.iterator(); it.hasNext();)
		{
			Entry entry = (Entry)it.next();
			// Half the text size, at least one unit: with size 12, baselines 100 and 105 share a
			// line, 107 starts a new one. The distance is measured from the line's first baseline,
			// not the last one added.
			float tolerance = Math.max(1, size(entry.text) * 0.5f);
			if (line == null || Math.abs(entry.y - lineY) > tolerance)
			{
				line = new ArrayList();
				lines.add(line);
				lineY = entry.y;
			}
			line.add(entry);
		}
		// One slot per fragment plus one for the null that ends each line.
		List result = new ArrayList(entries.size() + lines.size());
		for (Iterator it = lines.iterator(); it.hasNext();)
		{
			List current = (List)it.next();
			Collections.sort(current, new Comparator()
			{
				public int compare(Object a, Object b)
				{
					Entry ea = (Entry)a;
					Entry eb = (Entry)b;
					if (ea.x != eb.x)
						return ea.x < eb.x ? -1 : 1;
					return ea.order - eb.order;
				}
			});
			Entry previous = null;
			for (Iterator e = current.iterator(); e.hasNext();)
			{
				Entry entry = (Entry)e.next();
				// A gap larger than 0.15 of the size counts: with size 20, a gap over 3 units adds
				// a space, unless one is already at the join.
				if (previous != null && entry.text.getLeft() - previous.text.getRight() > size(entry.text) * 0.15f
					&& !PdfSpaceDetector.hasSpaceBetween(previous.text.getText(), entry.text.getText()))
				{
					// The space is appended to the earlier fragment itself, so the stored fragment
					// is changed.
					previous.text.addText(" ");
				}
				result.add(entry.text);
				previous = entry;
			}
			// Every line ends with a null, including the last one.
			result.add(null);
		}
		return result.iterator();
	}

	/**
	 * Returns the size of the text of a fragment in device units: the
	 * length of its line box (ascent and descent), else its height.
	 */
	private static float size(PositionedText text)
	{
		// A zero or negative line box height falls back to the plain height.
		float size = text.getHeight3();
		return size > 0 ? size : text.getHeight();
	}

	public String toString()
	{
		return "<fragmentTable width='" + width + "' height='" + height + "' size='" + entries.size() + "'/>";
	}

	private static class Entry
	{
		int x;
		int y;
		PositionedText text;
		int nextX;
		int nextY;
		int order;

		Entry(int x, int y, PositionedText text, int nextX, int nextY, int order)
		{
			this.x = x;
			this.y = y;
			this.text = text;
			this.nextX = nextX;
			this.nextY = nextY;
			this.order = order;
		}
	}
}
