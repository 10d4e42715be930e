/*
 * Static helpers for font work: splitting and joining comma-separated font name lists with
 * backslash escapes, testing whether a font can show code points, picking face names and scaling
 * font-unit metrics. List handling runs through tokenize, then splitList, which rebuilds names,
 * then removeDuplicates, which keeps first occurrences in order; joinFontNames, mergeLists,
 * joinNames and matchesAny build on it. All fields are static, and the tokenizer is configured
 * once at class initialization.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.font.FontFaceCache;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Fonts implements FontConstants
{
	private static Tokenizer
			tokenizer;
	private static char
			separatorChar = ',';

	static
	{
		try
		{
			tokenizer = new Tokenizer();
			tokenizer.resetSyntax();
			// Every char 0–255 is a word char except the separator, which becomes the delimiter;
			// number parsing is off so digits stay inside names.
			tokenizer.setWordChars(0, 255, true);
			tokenizer.setWordChar(separatorChar, false);
			tokenizer.setDelimiter(separatorChar);
			tokenizer.setParseNumbers(false);
		}
		catch (Throwable x)
		{
			throw new PublishorError("Fonts:<cinit>", x);
		}
	}

	public static char
			escapeChar = '\\';
	/**
	 * Computed once from escapeChar at class initialization; reassigning escapeChar later leaves
	 * splitList and hasUnescapedValue testing the old character.
	 */
	private static String
			escapeString = com.nortatix.core.Strings.toString(escapeChar);

	private Fonts ( )
	{
	}

	private static List tokenize ( String value )
	{
		List result = null;

		if (value != null)
		{
			// Uses a dup() copy rather than the shared configured tokenizer; null input yields
			// null.
			result = ((Tokenizer)tokenizer.dup()).tokenize(value);
		}

		return result;
	}

	/**
	 * Keeps the first occurrence of each name in order, using List.contains, so cost grows with
	 * the square of the size. Null or empty input returns the shared EmptySortedList.EMPTY.
	 */
	private static List removeDuplicates ( List l )
	{
		List result = null;

		if (l != null && !l.isEmpty())
		{
			result = new ArrayList();

			for (Iterator it = l.iterator(); it.hasNext(); )
			{
				String name = (String)it.next();

				if (!result.contains(name))
				{
					result.add(name);
				}
			}
		}
		else
		{
			result = EmptySortedList.EMPTY;
		}

		return result;
	}

	private static final Class[]
			integerParamTypes =
			{
				Integer.TYPE
			};

	public static boolean canDisplay ( java.awt.Font font, int c )
	{
		boolean result = false;

		if (font != null)
		{
			try
			{
				// Calls Font.canDisplay(int) by reflection so full code points can be checked,
				// caching the Font class in fontClass on first use.
				result = ((Boolean)(fontClass == null ? (fontClass = loadClass("java.awt.Font")) : fontClass).getMethod("canDisplay", integerParamTypes).invoke(font, new Integer(c))).booleanValue();
			}
			catch (Throwable x)
			{
				// Any failure falls back to canDisplay(char), which only covers values up to
				// 0xFFFF; larger code points raise an Error rather than being truncated.
				if (c > 0xFFFF)
				{
					throw new Error("ProxyFont:canDisplay:High surrogates not supported (consider using JDK1.5 or later)");
				}

				result = font.canDisplay((char)c);
			}
		}

		return result;
	}

	public static boolean canDisplayAll ( java.awt.Font font, String value )
	{
		boolean result = true;

		// An empty string gives true. The loop stops at the first code point the font cannot show,
		// and one above 0xFFFF skips an extra index since it spans two chars.
		for (int i = 0, length = value.length(); i < length; i++)
		{
			int c = com.nortatix.core.Strings.charAt(value, i);

			if (!canDisplay(font, c))
			{
				result = false;
				break;
			}
			else if (c > 0xFFFF)
			{
				i++;
			}
		}

		return result;
	}

	public static final FontRenderContext
			renderContext = new FontRenderContext(null, false, true);

	public static String unescape ( String value )
	{
		return value == null ? null : com.nortatix.core.Strings.descape(value, escapeChar);
	}

	public static String escape ( String value )
	{
		return value == null ? null : com.nortatix.core.Strings.escape(value, escapeChar, separatorChar);
	}

	/**
	 * Asks the configuration first; when it is null or has no face for this family and style,
	 * FontFaceCache's default is used.
	 */
	public static String getFontFaceName ( String fontFamilyName, FontConfiguration configuration, boolean bold, boolean italic )
	{
		String result = null;

		if (configuration != null)
		{
			result = configuration.getFontFaceName(fontFamilyName, bold, italic);
		}

		if (result == null)
		{
			result = FontFaceCache.getDefaultFontFaceName(fontFamilyName, bold, italic);
		}

		return result;
	}

	/**
	 * A null face gives 0; a bold italic face gives BOLD | ITALIC = 3.
	 */
	public static int styleFlags ( FontFace fontFace )
	{
		int result = 0;

		if (fontFace != null)
		{
			if (fontFace.isBold())
			{
				result |= Font.BOLD;
			}

			if (fontFace.isItalic())
			{
				result |= Font.ITALIC;
			}
		}

		return result;
	}

	/**
	 * Null or empty input gives null, not an empty string; [A, B, A] gives "A,B". Names are joined
	 * without escaping.
	 */
	public static String joinNames ( List names )
	{
		String result = null;

		if (names != null && names.size() > 0)
		{
			Set seen = new HashSet();

			for (Iterator i1 = removeDuplicates(names).iterator(); i1.hasNext(); )
			{
				Object o = i1.next();

				if (o != null)
				{
					String name = o.toString();

					if (name != null && !seen.contains(name))
					{
						seen.add(name);

						if (result != null)
						{
							result += separatorChar + name;
						}
						else
						{
							result = name;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns trimmed, non-blank, distinct names. A separator stays inside the current name when
	 * the gathered text ends with the escape character, so "Arial, Times\,Roman" yields "Arial"
	 * and "Times\,Roman", backslash kept for unescape to remove.
	 */
	public static List splitList ( String value )
	{
		List result = null;

		if (value != null && value.length() > 0)
		{
			result = new LinkedList();

			List l = tokenize(value);

			if (l != null)
			{
				String buffer = "", s;
				Object item;

				for (Iterator i = l.iterator(); i.hasNext(); )
				{
					if ((item = i.next()) != null)
					{
						if (item instanceof String)
						{
							buffer += (String)item;
						}
						else if (item instanceof Character)
						{
							if (buffer.length() > 0 && !buffer.endsWith(escapeString))
							{
								if ((s = buffer.trim()).length() > 0)
								{
									result.add(s);
								}

								buffer = "";
							}
							else
							{
								buffer += ((Character)item).toString();
							}
						}
						else
						{
							buffer += item.toString();
						}
					}
				}

				if ((s = buffer.trim()).length() > 0)
				{
					result.add(s);
				}

				result = removeDuplicates(result);
			}
			else
			{
				result = EmptySortedList.EMPTY;
			}
		}
		else
		{
			result = EmptySortedList.EMPTY;
		}

		return result;
	}

	/**
	 * "A,B" with "B,C" gives "A,B,C", primary names first. When both are null or empty the merged
	 * list is empty and the result is null.
	 */
	public static String joinFontNames ( String fontConfiguration, String defaultFontConfiguration )
	{
		String result = null;

		List
				l1 = splitList(fontConfiguration),
				l2 = splitList(defaultFontConfiguration),
				mergedList = mergeLists(l1, l2);

		if (mergedList != null && mergedList.size() > 0)
		{
			for (Iterator it = mergedList.iterator(); it.hasNext(); )
			{
				if (result == null)
				{
					result = (String)it.next();
				}
				else
				{
					result += separatorChar + (String)it.next();
				}
			}
		}

		return result;
	}

	/**
	 * Returns null only when both lists are null; otherwise l1 entries precede l2 entries, repeats
	 * are dropped, and an empty outcome is EmptySortedList.EMPTY.
	 */
	public static List mergeLists ( List l1, List l2 )
	{
		List result = null;

		if (l1 != null || l2 != null)
		{
			result = new LinkedList();

			if (l1 != null)
			{
				result.addAll(l1);
			}

			if (l2 != null)
			{
				result.addAll(l2);
			}

			result = removeDuplicates(result);
		}

		return result;
	}

	/**
	 * Each of the first four entries becomes value * scale / unitsPerEm in float, so 1434 with
	 * unitsPerEm 2048 and scale 12 gives about 8.40, and a unitsPerEm of 0 yields infinity or NaN
	 * instead of an exception. Metrics needs at least four entries.
	 */
	public static float[] scaledMetrics ( short metrics[], int unitsPerEm, float scale )
	{
		float result[] = null;

		if (metrics != null)
		{
			result = new float[4];
			for (int i = 0; i < 4; i++)
			{
				result[i] = metrics[i] * scale / unitsPerEm;
			}
		}

		return result;
	}

	public static float scaledDescent ( short metrics[], int unitsPerEm, float scale )
	{
		float result = 0;

		if (metrics != null)
		{
			result = (metrics[3] - metrics[1]) * scale / unitsPerEm;
		}

		return result;
	}

	public static float scaledAscent ( short metrics[], int unitsPerEm, float scale )
	{
		float result = 0;

		if (metrics != null)
		{
			// With entry 0 at 0, entry 2 at 1000, unitsPerEm 1000 and scale 10 this gives 10.0;
			// null metrics give 0.
			result = (metrics[2] - metrics[0]) * scale / unitsPerEm;
		}

		return result;
	}

	public static boolean matchesAny ( String value, String matchString, boolean ignoreCase )
	{
		boolean result = false;

		// Only a matchString with an unescaped separator is split, and value is tested against
		// each trimmed piece until one matches; otherwise matchString is compared whole.
		if (hasUnescapedValue(matchString))
		{
			for (Iterator it = splitList(matchString).iterator(); it.hasNext(); )
			{
				String s = (String)it.next();

				if (ignoreCase)
				{
					if (result = ObjectUtil.equalObjects(value, s))
					{
						break;
					}
				}
				else
				{
					if (result = ObjectUtil.equalStrings(value, s))
					{
						break;
					}
				}
			}
		}
		else
		{
			if (ignoreCase)
			{
				result = ObjectUtil.equalObjects(value, matchString);
			}
			else
			{
				result = ObjectUtil.equalStrings(value, matchString);
			}
		}

		return result;
	}

	/**
	 * True when a separator follows a non-empty chunk not ending in the escape character: "a,b" is
	 * true, "a\,b" false. Only the latest chunk is held, and a failing separator clears it.
	 */
	public static boolean hasUnescapedValue ( String value )
	{
		boolean result = false;

		if (value != null)
		{
			List l = tokenize(value);

			if (l != null)
			{
				String buffer = "";

				for (Iterator i = l.iterator(); i.hasNext(); )
				{
					Object item;

					if ((item = i.next()) != null)
					{
						if (item instanceof String)
						{
							buffer = (String)item;
						}
						else if (item instanceof Character && buffer.length() > 0 && !buffer.endsWith(escapeString))
						{
							result = true;
							break;
						}
						else
						{
							buffer = "";
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * For a symbolic face each char is ORed with 0xF000, so 'A' (0x41) becomes U+F041. Null input
	 * or other faces return value unchanged.
	 */
	public static String toPrivateUse ( String value, FontFace fontFace )
	{
		String result = value;

		if (value != null && fontFace != null && fontFace.isSymbolic())
		{
			int max = value.length();
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < max; i++)
			{
				sb.append((char)(value.charAt(i) | 0xf000));
			}

			result = sb.toString();
		}

		return result;
	}

	/**
	 * canDisplay fills fontClass on its first call.
	 */
	public static Class integerClass, fontClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError; in canDisplay that error
	 * is caught and leads to the char fallback.
	 */
	public static Class loadClass ( String name )
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException x)
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
