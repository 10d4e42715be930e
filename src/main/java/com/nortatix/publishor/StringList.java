package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list whose string form shows its items one after the other, separated
 * by blanks.
 */
public class StringList extends ArrayList
{
	private static final long serialVersionUID = 0L;

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		for (Iterator i = iterator(); i.hasNext(); )
		{
			// The blank depends on the text so far, so items with an empty string form add no
			// separator. An empty list gives "".
			if (buffer.length() > 0)
				buffer.append(' ');
			buffer.append(i.next());
		}
		return buffer.toString();
	}
}
