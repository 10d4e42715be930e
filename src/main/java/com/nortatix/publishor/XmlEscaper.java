package com.nortatix.publishor;

import java.io.IOException;
import java.io.Writer;

/**
 * Escapes the xml special characters of text and attribute values.
 */
public class XmlEscaper
{
  /**
   * Only static methods; no instances.
   */
  private XmlEscaper()
  {
  }

  /** Returns the escaped form of a character.
   * @param c A Java char.
   * @return The entity reference for an xml special, else the character itself.
   */
  public static String escapeChar(char c)
  {
    // Both quote kinds are escaped so the result fits single- or double-quoted attribute values.
    switch (c)
    {
      case '&':
        return "&amp;";
      case '<':
        return "&lt;";
      case '>':
        return "&gt;";
      case '"':
        return "&quot;";
      case '\'':
        return "&apos;";
      default:
        return String.valueOf(c);
    }
  }

  /** Writes a range of characters, escaping any xml specials.
   * @param chars A Java char array.
   * @param start The offset within the array of the first character to write.
   * @param count The number of characters to write.
   * @param out Where the characters are written.
   */
  public static void escapeRange(char[] chars, int start, int count, Writer out)
    throws IOException
  {
    int end = start + count;
    int last = start;
    // last marks the start of the pending unescaped run; "a<b" writes "a", then "&lt;", then "b".
    for (int i = start; i < end; i++)
    {
      char c = chars[i];
      if (c == '&' || c == '<' || c == '>' || c == '"' || c == '\'')
      {
        out.write(chars, last, i - last);
        out.write(escapeChar(c));
        last = i + 1;
      }
    }
    // Writes the tail after the last special; zero characters when the range ends with one.
    out.write(chars, last, end - last);
  }

  /** Writes a string, escaping any xml specials.
   * @param s A Java string.
   * @param out Where the string is written.
   */
  public static void escape(String s, Writer out)
    throws IOException
  {
    // The whole string is written.
    escapeRange(s.toCharArray(), 0, s.length(), out);
  }
}
