package com.nortatix.publishor;

/**
 * Holds a roman number.
 */
public class RomanNumber
extends AbstractNumber
{
  //----------------------------------------------------------------
  // Constant definitions.
  //----------------------------------------------------------------

  private static final long SERIAL_VERSION = 0L;

  /**
   * The maximum allowed value for <code>RomanNumber()</code>. 
   */
  public static final int MAX_VALUE = 3999;

  /**
   * The minimum allowed value for <code>RomanNumber()</code>. 
   */
  public static final int MIN_VALUE = 1;

  private static final String[] SYMBOLS = {
    "I",
    "IV",
    "V",
    "IX",
    "X",
    "XL",
    "L",
    "XC",
    "C",
    "CD",
    "D",
    "CM",
    "M"
  };

  /**
   * Ascending order, parallel to SYMBOLS and LIMITS. parseRoman depends on all three arrays
   * sharing this order.
   */
  private static final int[] VALUES = {
    1,
    4,
    5,
    9,
    10,
    40,
    50,
    90,
    100,
    400,
    500,
    900,
    1000
  };

  // Highest total allowed after parsing each symbol.
  private static final int[] LIMITS = {
    3,
    4,
    8,
    9,
    39,
    49,
    89, 99,
    399,
    499,
    899,
    999,
    3999
  };

  public RomanNumber(int value) {
    super(value);
  }

  /**
   * Create a new instance of <code>RomanNumber</code> using the given value.
   */
  public RomanNumber(String value)
  throws NumberFormatException
  {
    super(parseRoman(value));
  }

  /**
   * @see Integer#parseInt
   * @see RomanNumber#parseRoman
   */
  public int parseValue(String value)
  throws NumberFormatException
  {
    return parseRoman(value);
  }

  /**
   * Returns a copy of this <code>RomanNumber</code> object. 
   */
  public Object clone() {
    return new RomanNumber(value);
  }

  /**
   * Returns a String object representing this RomanNumber's value.
   * @see RomanNumber#toRoman 
   */
  public String toString() {
    return toRoman(value);
  }

  /**
   * Convert an integer into Roman numeral.
   *
   * @param n an integer.
   *
   * @return Roman numeral string, e.g. XVII for 17.
   */
  public static String toRoman(int n) {   
    // Values outside 1 to 3999 come back as plain decimals, for example "0" or "4000".
    if (n < 1 || n > 3999) {
      return "" + n;
    }
    StringBuffer roman = new StringBuffer();
    // Greedy conversion from the largest value down. For example, 1994 becomes M, CM, XC, IV.
    for (int i = VALUES.length - 1; i >= 0; --i) {
      while (VALUES[i] <= n) {
        roman.append(SYMBOLS[i]);
        n -= VALUES[i];
      }
    }
    return roman.toString();    
  }

  /**
   * Convert an integer into Roman numeral.
   * The case (upper or lower) is determined by the lowerCase parameter.
   *
   * @param n an integer.
   * @param lowerCase if true produces lower case numerals e.g. xvii for 17.
   *
   * @return Roman numeral string, e.g. XVII for 17.
   */
  public static String toRomanCase(int n, boolean lowerCase) {   
    String roman = toRoman(n);
    if (lowerCase) {
      roman = roman.toLowerCase();
    }
    return roman;    
  }

  /**
   * Parse a string of Roman numerals (<code>I</code>, <code>V</code>,
   * <code>X</code>, <code>L</code>, <code>C</code>, and <code>M</code>
   * that represents a number between 1 and 3999 into an integer. This 
   * is not in any way a strict parser. A plain decimal integer is also
   * accepted.
   *
   * @param s the Roman numeral string e.g. XVII for 17.
   * 
   * @return the integer value.
   *
   * @see Integer#parseInt
   *
   * @exception NumberFormatException If the string does not contain 
   * a parsable integer.
   */
  public static int parseRoman(String s)
  throws NumberFormatException {
    // A null string throws NullPointerException. An empty or blank string produces no match,
    // leaves nothing over and returns 0.
    String roman = s.trim().toUpperCase();
    int result = 0;
    try {
      // Decimal input is accepted first with no range check, so "5000" and "-3" are returned as
      // they are.
      result = Integer.parseInt(roman);
    } catch (NumberFormatException nfe) {
      result = 0;
      // Symbols are stripped from the end, smallest first. For "XIV", "IV" adds 4, then "X" adds
      // 10, giving 14.
      for (int i = 0; i < VALUES.length; ++i) {
        while (roman.endsWith(SYMBOLS[i])) {
          result += VALUES[i];
          roman = roman.substring(0, roman.length() - SYMBOLS[i].length());
          // The running total may not exceed the limit for the symbol just taken. "IIII" fails at
          // 4 > 3, and "VV" fails at 10 > 8.
          if (result > LIMITS[i]) {
            throw new NumberFormatException (
              "RomanNumber:parseRoman:Invalid Roman number string:" + s);
          }
        }
      }
      // Characters left over were never matched in a valid order, for example the "I" in "IM".
      if (roman.length() > 0) {
        throw new NumberFormatException (
          "RomanNumber:parseRoman:Invalid Roman number string:" + s);
      }
    }
    return result;
  }
}
