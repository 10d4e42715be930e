package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;
import com.nortatix.ms.codepage.Codepage;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Character set names factory.
 */
public class CharsetFactory
{
  /**
   * Standard character set names map.
   */
  static public Map charsetNames =
    new HashMap();

  /**
   * Static bundle initialization.
   */
  static
  {
    // getBundle runs outside the per-entry catch, so a missing bundle throws
    // MissingResourceException from class initialization.
    final String name =
      "com.nortatix." + "ms.codepage.charsets";
    ResourceBundle src =
      ResourceBundle.getBundle(name, Locale.getDefault());
    int index;
    // Each key must be a decimal charset ID, and each value is the codepage key for it.
    for (Enumeration enumeration = src.getKeys(); enumeration.hasMoreElements();)
    {
      try
      {
        String key =
          (String)enumeration.nextElement();
        String value =
          src.getString(key);
        // Text after '#' is a comment.
        if ((index = value.indexOf('#')) >= 0)
        {
          // "abc # note" becomes "abc". Values without '#' are kept untrimmed.
          value =
            value
              .substring(0, index)
              .trim();
        }
        // A non-numeric key throws NumberFormatException, which the catch below reports before
        // skipping that entry.
        Integer id =
          new Integer(key);
        charsetNames.put(id, value);
      }
      catch (Throwable ex)
      {
        // Any error must not interrupt class initialization.
        System.err.println("CharsetFactory:cinit:" + Strings.toString(ex));
      }
    }
  }

  /**
   * Prevents creation of any instances.
   */
  private CharsetFactory()
  {
    super();
  }

  /**
   * Returns a codepage object for the specified ID.
   *
   * @param charset Charset ID.
   * @return Codepage for this charset.
   * @exception InvalidKeyException Couldn't find a key.
   */
  static public Codepage getCodepage(int charset)
    throws InvalidKeyException
  {
    return CodepageFactory.getCodepage(getCodepageKey(charset));
  }

  /**
   * Returns the character set code or key for the character set ID.
   *
   * @param charset Character set ID.
   *
   * @return Character set code from the standard charsets
   *         resource bundle.
   *
   * @exception InvalidKeyException Unknown character set.
   */
  static public String getCodepageKey(int charset)
    throws InvalidKeyException
  {
    // Boxed to match the Integer map keys, which compare by value.
    return lookupCodepageKey(new Integer(charset));
  }

  /**
   * Looks up the string key from the counterpart integer key.
   *
   * @param charset Integer key reference.
   *
   * @return Symbolic key.
   * @exception InvalidKeyException Unknown character set.
   */
  static public String lookupCodepageKey(Integer charset)
    throws InvalidKeyException
  {
    String name =
      (String)charsetNames
        .get(charset);
    if (name != null)
    {
      return name;
    }
    throw new InvalidKeyException
    (
      "CharsetFactory:getCodepageKey:Unknown character set:" +
      charset
    );
  }

  /**
   * Decodes the byte array as an Unicode string.
   *
   * @param buf Byte buffer beginning.
   * @param offset Buffer offset.
   * @param length Number of bytes in the buffer.
   * @param charset Charset ID.
   *
   * @return String decoded from the byte array.
   *
   * @exception InvalidParameterException Incorrect usage.
   * @exception InvalidKeyException Unknown character set.
   */
  static public String decode
  (
    byte buf[],
    int offset,
    int length,
    int charset
  )
    throws InvalidKeyException, InvalidParameterException
  {
    Codepage page =
      CodepageFactory.getCodepage(getCodepageKey(charset));
    // A null codepage is reported as an unknown charset, the same as a missing key.
    if (page != null)
    {
      return page.decode(buf, offset, length);
    }
    throw new InvalidKeyException
    (
      "CharsetFactory:decode:Unknown character set:" +
      charset
    );
  }
}
