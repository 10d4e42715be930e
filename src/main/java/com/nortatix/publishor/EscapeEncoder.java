package com.nortatix.publishor;

import java.io.IOException;
import java.io.Writer;

/**
 * Named coder writing characters as escapes: a prefix, the four hexadecimal
 * digits of the character code and a suffix (for example <code>\u00E9</code>
 * or <code>U+00E9</code>). ASCII characters pass unchanged unless all
 * characters are to be encoded.
 */
public class EscapeEncoder extends EncoderWriter
{
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  private boolean encodeAll;
  private String prefix;
  private String suffix;

  /**
   * @param name coder name.
   * @param out output writer.
   * @param encodeAll if true then encode all characters, ASCII ones too.
   * @param prefix text written before the code of an encoded character.
   * @param suffix text written after it, or null.
   */
  public EscapeEncoder(String name, Writer out, boolean encodeAll, String prefix, String suffix)
  {
    super(name, out);
    this.encodeAll = encodeAll;
    // A null prefix or suffix writes nothing around the digits.
    this.prefix = prefix != null ? prefix : "";
    this.suffix = suffix != null ? suffix : "";
  }

  public void write(int c) throws IOException
  {
    // Only the low 16 bits are kept. A supplementary character arrives as two surrogates and is
    // written as two escapes.
    char ch = (char)c;
    // Codes above 0x7F are always escaped, and with encodeAll ASCII is escaped too.
    if (encodeAll || ch > 0x7F)
    {
      out.write(prefix);
      // Always four digits with leading zeros: 'é' (0xE9) becomes prefix + "00E9" + suffix.
      out.write(HEX_DIGITS[(ch >> 12) & 0xF]);
      out.write(HEX_DIGITS[(ch >> 8) & 0xF]);
      out.write(HEX_DIGITS[(ch >> 4) & 0xF]);
      out.write(HEX_DIGITS[ch & 0xF]);
      out.write(suffix);
    }
    else
    {
      out.write(ch);
    }
  }

  public void write(char[] buffer, int offset, int length) throws IOException
  {
    for (int i = 0; i < length; i++)
    {
      // Each character goes through write(int), so arrays and strings are escaped the same way.
      write(buffer[offset + i]);
    }
  }

  public void write(String s, int offset, int length) throws IOException
  {
    for (int i = 0; i < length; i++)
    {
      write(s.charAt(offset + i));
    }
  }
}
