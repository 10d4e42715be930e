package com.nortatix.publishor;

/**
 * Packs each 16-bit char into 5-bit groups written as letters A to P and a to p; the single char A
 * (65) gives BCAA. Empty input gives an empty string.
 */
public class StringEncoder
{ public static String encode(String value)
  { StringBuffer encoded = new StringBuffer();
    char[] chars = value.toCharArray();
    // Masks for the lowest 0 to 5 bits.
    int[] mask = new int[]{0, 1, 3, 7, 15, 31};
    // The number of bits of the current character consumed so far.
    int bits = 0;
    // The bits of the current character not yet encoded.
    int val = chars.length > 0 ? chars[0] : 0;
    int c = 0;
    while (c < chars.length)
    { // Strip off 5.
      int coded = val & mask[5];
      val >>= 5;
      bits += 5;
      // A group crossing the char boundary takes its high bits from the next char, or zeros past
      // the end.
      if (bits >= 16)
      { // Get the next char but don't index over the end of the array;
        // let the char be a filler.
        ++c;
        char c2 = 0;
        if (c < chars.length) c2 = chars[c];
        // Bits of the next character that complete this group.
        int leftoverbits = (bits % 16);
        coded += (c2 & mask[leftoverbits]) << (5 - leftoverbits);
        val = c2 >> leftoverbits;
        bits = leftoverbits;
      }
      // Values below 16 become upper case letters from A.
      if (coded < 16) coded += 65;
      // Others become lower case letters from a.
      else coded += (97 - 16);
      encoded.append((char)coded);
    }
    return encoded.toString();
  }

  public static void main(String[] args)
  { System.out.println(encode(args[0]));
  }
}
