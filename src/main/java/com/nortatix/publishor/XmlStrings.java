package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

/**
 * XML name utilities
 * 
 *
 */

public class XmlStrings {

  // Initialization -----------------------------------------------------------

  /**
   * Empty constructor
   */

  private XmlStrings() {
  }

  /**
   * Removes characters illegal in an XML name
   *
   * @param name the string
   *
   * @return sanitized string
   *
   * @throws InvalidParameterException if no valid name remains
   */

  public static final String sanitizeName(String name) throws InvalidParameterException {

    // Null and empty names are rejected up front, as is a name that keeps no start character.
    if (name != null && name.length() != 0) {
      String output = name;
      char ch = output.charAt(0);

      // Leading characters are dropped until one may start a name: "12ab" gives "ab", "123"
      // throws.
      while (!isNameStartChar(ch)) {

        // Throwing before the last character is removed keeps output from becoming empty, where
        // charAt(0) would fail.
        if (output.length() == 1) {
          throw new InvalidParameterException("XMLStrings:getName:Invalid name:" + name);
        }

        output = output.substring(1);
        ch = output.charAt(0);
      }

      // After a removal the next character shifts into position i, so i and length step back to
      // test it too: "a b!c" gives "abc".
      for (int i = 1, length = output.length(); i < length; ++i) {

        // Characters are tested as UTF-16 units; Character.isLetter(char) rejects surrogates, so
        // letters outside the BMP are removed.
        if (!isNameChar(output.charAt(i))) {
          output =
            output.substring(0, i) +
            output.substring(i + 1);
            length--;
            i--;
        }
      }

      // The result always passes isXmlName: the first character passed isNameStartChar and the
      // rest isNameChar.
      return output;
    } else {
      throw new InvalidParameterException("XMLStrings:getName:Invalid name:" + name);
    }
  }

  /**
   * Determines if the specified character is a XML combining char or not (XML specification)
   * 
   * @param c the specified char
   * 
   * @return the specified character is a XML combining char
   */

  public static final boolean isCombiningChar(char c) {
    // Ranges are inclusive and lie in the BMP; surrogate units never match.
    return
        '\u0300' <= c && c <= '\u0345' ||
        '\u0360' <= c && c <= '\u0361' ||
        '\u0483' <= c && c <= '\u0486' ||
        '\u0591' <= c && c <= '\u05A1' ||
        '\u05A3' <= c && c <= '\u05B9' ||
        '\u05BB' <= c && c <= '\u05BD' ||
        c == '\u05BF' ||
        '\u05C1' <= c && c <= '\u05C2' ||
        c == '\u05C4' ||
        '\u064B' <= c && c <= '\u0652' ||
        c == '\u0670' ||
        '\u06D6' <= c && c <= '\u06DC' ||
        '\u06DD' <= c && c <= '\u06DF' ||
        '\u06E0' <= c && c <= '\u06E4' ||
        '\u06E7' <= c && c <= '\u06E8' ||
        '\u06EA' <= c && c <= '\u06ED' ||
        '\u0901' <= c && c <= '\u0903' ||
        c == '\u093C' ||
        '\u093E' <= c && c <= '\u094C' ||
        c == '\u094D' ||
        '\u0951' <= c && c <= '\u0954' ||
        '\u0962' <= c && c <= '\u0963' ||
        '\u0981' <= c && c <= '\u0983' ||
        c == '\u09BC' ||
        c == '\u09BE' ||
        c == '\u09BF' ||
        '\u09C0' <= c && c <= '\u09C4' ||
        '\u09C7' <= c && c <= '\u09C8' ||
        '\u09CB' <= c && c <= '\u09CD' ||
        c == '\u09D7' ||
        '\u09E2' <= c && c <= '\u09E3' ||
        c == '\u0A02' ||
        c == '\u0A3C' ||
        c == '\u0A3E' ||
        c == '\u0A3F' ||
        '\u0A40' <= c && c <= '\u0A42' ||
        '\u0A47' <= c && c <= '\u0A48' ||
        '\u0A4B' <= c && c <= '\u0A4D' ||
        '\u0A70' <= c && c <= '\u0A71' ||
        '\u0A81' <= c && c <= '\u0A83' ||
        c == '\u0ABC' ||
        '\u0ABE' <= c && c <= '\u0AC5' ||
        '\u0AC7' <= c && c <= '\u0AC9' ||
        '\u0ACB' <= c && c <= '\u0ACD' ||
        '\u0B01' <= c && c <= '\u0B03' ||
        c == '\u0B3C' ||
        '\u0B3E' <= c && c <= '\u0B43' ||
        '\u0B47' <= c && c <= '\u0B48' ||
        '\u0B4B' <= c && c <= '\u0B4D' ||
        '\u0B56' <= c && c <= '\u0B57' ||
        '\u0B82' <= c && c <= '\u0B83' ||
        '\u0BBE' <= c && c <= '\u0BC2' ||
        '\u0BC6' <= c && c <= '\u0BC8' ||
        '\u0BCA' <= c && c <= '\u0BCD' ||
        c == '\u0BD7' ||
        '\u0C01' <= c && c <= '\u0C03' ||
        '\u0C3E' <= c && c <= '\u0C44' ||
        '\u0C46' <= c && c <= '\u0C48' ||
        '\u0C4A' <= c && c <= '\u0C4D' ||
        '\u0C55' <= c && c <= '\u0C56' ||
        '\u0C82' <= c && c <= '\u0C83' ||
        '\u0CBE' <= c && c <= '\u0CC4' ||
        '\u0CC6' <= c && c <= '\u0CC8' ||
        '\u0CCA' <= c && c <= '\u0CCD' ||
        '\u0CD5' <= c && c <= '\u0CD6' ||
        '\u0D02' <= c && c <= '\u0D03' ||
        '\u0D3E' <= c && c <= '\u0D43' ||
        '\u0D46' <= c && c <= '\u0D48' ||
        '\u0D4A' <= c && c <= '\u0D4D' ||
        c == '\u0D57' ||
        c == '\u0E31' ||
        '\u0E34' <= c && c <= '\u0E3A' ||
        '\u0E47' <= c && c <= '\u0E4E' ||
        c == '\u0EB1' ||
        '\u0EB4' <= c && c <= '\u0EB9' ||
        '\u0EBB' <= c && c <= '\u0EBC' ||
        '\u0EC8' <= c && c <= '\u0ECD' ||
        '\u0F18' <= c && c <= '\u0F19' ||
        c == '\u0F35' ||
        c == '\u0F37' ||
        c == '\u0F39' ||
        c == '\u0F3E' ||
        c == '\u0F3F' ||
        '\u0F71' <= c && c <= '\u0F84' ||
        '\u0F86' <= c && c <= '\u0F8B' ||
        '\u0F90' <= c && c <= '\u0F95' ||
        c == '\u0F97' ||
        '\u0F99' <= c && c <= '\u0FAD' ||
        '\u0FB1' <= c && c <= '\u0FB7' ||
        c == '\u0FB9' ||
        '\u20D0' <= c && c <= '\u20DC' ||
        c == '\u20E1' ||
        '\u302A' <= c && c <= '\u302F' ||
        c == '\u3099' ||
        c == '\u309A';
  }

  /**
   * Determines if the specified character is a XML extender char or not (XML specification)
   * 
   * @param c the specified char
   * 
   * @return the specified character is a XML extender char
   */

  public static final boolean isExtender(char c) {
    return
        c == '\u00B7' ||
        c == '\u02D0' ||
        c == '\u02D1' ||
        c == '\u0387' ||
        c == '\u0640' ||
        c == '\u0E46' ||
        c == '\u0EC6' ||
        c == '\u3005' ||
        '\u3031' <= c && c <= '\u3035' ||
        '\u309D' <= c && c <= '\u309E' ||
        '\u30FC' <= c && c <= '\u30FE';
  }

  /**
   * Determines if the specified character is a XML name start char or not (a letter,
   * '_' or ':')
   *
   * @param c the specified char
   *
   * @return the specified character is a XML name start char
   */

  public static final boolean isNameStartChar(char c) {
    // Digits, '.' and '-' may not start a name. Character.isLetter follows the running JDK's
    // Unicode data, so results can vary between Java versions.
    return Character.isLetter(c) || c == '_' || c == ':';
  }

  /**
   * Determines if the specified string is a XML name
   *
   * @param s the specified string
   *
   * @return the specified string is a XML name
   */

  public static final boolean isXmlName(String s) {

    if (s != null && s.length() != 0) {

      if (!isNameStartChar(s.charAt(0))) {
        return false;
      }

      // substring(1) of a one-character string is empty, which isNameChars accepts, so "a" is a
      // valid name.
      return isNameChars(s.substring(1));

    } else {
      return false;
    }
  }

  /**
   * Tests whether a character is an XML name char or not
   * 
   * @param c the char to test
   * 
   * @return the character is an XML name char
   */

  public static final boolean isNameChar(char c) {
    // Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones.
    return Character.isLetter(c) || Character.isDigit(c) || c == '.' || c == '-' || c == '_' || c == ':' || isCombiningChar(c) || isExtender(c);
  }

  /**
   * Tests whether a string contains only XML name characters
   * 
   * @param s the string
   * 
   * @return the string contains only XML name characters
   */

  public static final boolean isNameChars(String s) {

    // Null is rejected, but an empty string passes; isXmlName depends on that for one-character
    // names.
    if (s == null) {
      return false;
    }

    for (int i = 0, length = s.length(); i < length; ++i) {

      if (!isNameChar(s.charAt(i))) {
        return false;
      }
    }

    return true;
  }
}
