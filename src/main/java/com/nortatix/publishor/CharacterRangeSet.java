package com.nortatix.publishor;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A set of characters given as {@link CharacterRange}s, loaded from a
 * resource bundle. Each value of the bundle lists ranges separated by commas
 * or spaces; a range is a hexadecimal character code (<code>00AD</code>) or
 * two codes joined by a dash (<code>2000-2006</code>).
 */
public class CharacterRangeSet
{
	/**
	 * Adds the ranges listed in the values of a bundle to a set.
	 * @param set the set to add CharacterRange objects to.
	 * @param bundle the bundle to read.
	 */
	protected static void addRanges(Set set, ResourceBundle bundle)
	{
		for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements(); )
		{
			String key = (String)keys.nextElement();
			// Commas, spaces and tabs all separate ranges; runs of separators yield no empty
			// tokens.
			StringTokenizer tokens = new StringTokenizer(bundle.getString(key), ", \t");
			while (tokens.hasMoreTokens())
			{
				String token = tokens.nextToken();
				try
				{
					int dash = token.indexOf('-');
					char start, end;
					if (dash < 0)
					{
						// The cast keeps only the low 16 bits, so 1F600 is stored as F600.
						start = end = (char)Integer.parseInt(token, 16);
					}
					else
					{
						start = (char)Integer.parseInt(token.substring(0, dash), 16);
						// Start is not checked against end; a reversed range is added as written.
						end = (char)Integer.parseInt(token.substring(dash + 1), 16);
					}
					set.add(new CharacterRange(start, end));
				}
				catch (NumberFormatException e)
				{
					// A bad token is reported and skipped; the rest of the key's value is still
					// read.
					System.err.println("CharacterRangeSet:addRanges:Bad range '" + token + "' in " + key);
				}
			}
		}
	}
}
