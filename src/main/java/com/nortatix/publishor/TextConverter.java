package com.nortatix.publishor;

/**
 * Turns the text written in keyword and resource tables into the
 * characters it stands for: backslash escapes <code>\t</code>,
 * <code>\n</code>, <code>\r</code>, <code>\\</code> and <code>\\uXXXX</code>.
 */
public class TextConverter
{
	/** The shared converter. */
	public static final TextConverter DEFAULT = new TextConverter();

	public String convert(String text)
	{
		// With no backslash there is nothing to convert; null comes back as null.
		if (text == null || text.indexOf('\\') < 0)
			return text;

		StringBuffer buffer = new StringBuffer(text.length());
		int length = text.length();

		for (int i = 0; i < length; i++)
		{
			char c = text.charAt(i);

			// A backslash as the last character is kept as written.
			if (c != '\\' || i + 1 >= length)
			{
				buffer.append(c);
				continue;
			}

			char e = text.charAt(++i);

			switch (e)
			{
			case 't':
				buffer.append('\t');
				break;
			case 'n':
				buffer.append('\n');
				break;
			case 'r':
				buffer.append('\r');
				break;
			case 'u':
				if (i + 4 < length)
				{
					try
					{
						buffer.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
						i += 4;
						break;
					}
					catch (NumberFormatException x)
					{
						// not a code: keep it as written
					}
				}
				buffer.append('\\').append(e);
				break;
			// Any other escaped character stands for itself: "\\" gives "\", "\x" gives "x".
			default:
				buffer.append(e);
			}
		}

		return buffer.toString();
	}
}
