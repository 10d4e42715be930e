/*
 * Rewrites a comma-separated font family list into one that holds only Courier and symbol-style
 * replacements, walking the list entry by entry and adding each replacement at most once.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

/**
 * Maps font family lists: Courier becomes "Courier New,Courier",
 * symbol and dingbat fonts become the generic sans-serif family,
 * and other families are left out.
 */
public class FontFamilyMapper {
  // Constructors
  private FontFamilyMapper() { }
  // ------------------------------------------------------------------------
  // Static operations
  // ------------------------------------------------------------------------
  public static String mapFontFamily(String family) {
    String mappedFamily = null;
    // Each flag lets its replacement be added only once, so "Courier, Courier New" yields just
    // "Courier New,Courier".
    boolean mapCourier = true;
    boolean mapWin = true;
    while (family != null) {
      // Splits off the trimmed text before the next comma; the last entry ends the loop by setting
      // family to null.
      int i = family.indexOf(COMMA);
      String iter;
      if (i >= 0) {
        iter = family.substring(0, i).trim();
        family = family.substring(i + 1);
      }
      else {
        iter = family.trim();
        family = null;
      }
      if (iter.equalsIgnoreCase("courier")) {
        if (mapCourier) {
          mappedFamily = Strings.concat(mappedFamily, COMMA, "Courier New,Courier");
          mapCourier = false;
        }
      }
      else if (iter.equalsIgnoreCase("courier new")) {
        if (mapCourier) {
          mappedFamily = Strings.concat(mappedFamily, COMMA, iter);
          mapCourier = false;
        }
      }
      else {
        // Matching is by substring in lower case, so "Symbol MT" and "Wingdings 2" both count.
        String s = iter.toLowerCase();
        // Just blanket map all win fonts
        if (s.indexOf("symbol") >= 0
            || s.indexOf("wingdings") >= 0
            || s.indexOf("dingbats") >= 0) {
          if (mapWin) {
            mappedFamily = Strings.concat(mappedFamily, COMMA, "sans-serif");
            mapWin = false;
          }
        }
      }
    }
    // Stays null when no entry matched, including when the input is null.
    return mappedFamily;
  }
  // ------------------------------------------------------------------------
  // STATIC VARIABLES
  // ------------------------------------------------------------------------
  public static final char COMMA = ',';

}
