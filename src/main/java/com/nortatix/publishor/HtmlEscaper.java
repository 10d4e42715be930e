package com.nortatix.publishor;

/**
 * Escapes text for HTML and XHTML content and attribute values.
 */
public class HtmlEscaper
{
	private HtmlEscaper()
	{
	}

	/**
	 * Returns the text with <code>&amp;</code>, <code>&lt;</code>,
	 * <code>&gt;</code> and quotes escaped and control characters dropped.
	 */
	public static String escape(String text)
	{
		// Null in, null out.
		if (text == null)
			return null;
		StringBuffer buffer = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch (ch)
			{
			case '&':
				buffer.append("&amp;");
				break;
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			case '\'':
				// Numeric reference, since &apos; is not defined in HTML 4.
				buffer.append("&#39;");
				break;
			default:
				if (ch >= ' ' || ch == '\t' || ch == '\n' || ch == '\r')
					buffer.append(ch);
				break;
			}
		}
		return buffer.toString();
	}
}
