/*
 * Builds three name-to-code lookup tables at class load from resource bundles, plus a code-to-name
 * table filled only from the Unicode list. Each bundle key has the form name;hex[;hex...], and
 * only the key is parsed; bundle values are never read. getCode tries the Unicode, Windows and
 * Zapf Dingbats tables in that order, and getName consults only the reverse table. Both throw
 * InvalidParameterException when nothing matches.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class GlyphList {
  /**
   * Must be declared before unicodeNameToCode, because static fields initialize in textual order
   * and loadGlyphList writes into this map while building that table. Unlike the other tables, it
   * stays a mutable HashMap.
   */
  public static Map codeToName = new HashMap();

  public static Map unicodeNameToCode =
      loadGlyphList("com.nortatix.font.afm.glyphlist-unicode", codeToName);

  public static Map windowsNameToCode =
      loadGlyphList("com.nortatix.font.afm.glyphlist-windows", null);

  public static Map zapfNameToCode =
      loadGlyphList("com.nortatix.font.afm.glyphlist-zapfdingbats", null);

  private static final char separator = ';';

  /** Constructor */
  private GlyphList() {
  };

  /**
   * Returns an unmodifiable map even when loading fails; a missing bundle prints a message and
   * leaves whatever was parsed, possibly nothing.
   */
  private static Map loadGlyphList(final String name, final Map reverse) {
    Map glyphListMap = new HashMap();
    ResourceBundle bundle = null;

    try {
      bundle = ResourceBundle.getBundle(name, Locale.getDefault());

      Enumeration glyphElements = bundle.getKeys();
      while (glyphElements.hasMoreElements()) {
        String key = (String) glyphElements.nextElement();
        int start = key.indexOf(GlyphList.separator);
        // Keys with no separator, or with one at index 0, are skipped.
        if (start > 0) {
          String glyphKey = key.substring(0, start);
          String glyphValue = key.substring(start + 1);
          // The value may hold several values separated by ';'.
          // Cut off everything after the first ';' and keep the first value.
          int end = glyphValue.indexOf(GlyphList.separator);
          if (end >= 0) glyphValue = glyphValue.substring(0, end);
          try {
            // Only exactly four hex digits count: 'x;0041;0042' maps x to 0x41 = 65. Shorter or
            // longer codes and unparsable digits are dropped silently by the catch below.
            if (glyphValue.trim().length() == 4) {
              Integer intGlyphCodePoint = new Integer(Integer.parseInt(glyphValue, 16));
              glyphListMap.put(glyphKey, intGlyphCodePoint);
              // Keep only the first code
              if (reverse != null) {
                // A single-code entry always writes the reverse mapping, overwriting any earlier
                // name. A multi-code entry only fills a gap, so a name mapped to just that code
                // wins over one whose list merely starts with it.
                if (end < 0 || !reverse.containsKey(intGlyphCodePoint))
                  reverse.put(intGlyphCodePoint, glyphKey);
              }
            }
          } catch (Throwable t) {
          } // Malformed entries are ignored
        }
      }
    } catch (Throwable t) {
      System.err.println("CMapName:init:Initialization failed:" + Strings.toString(t));
    }

    return Collections.unmodifiableMap(glyphListMap);
  } // End loadGlyphList();

  public static int getCode(String name) throws InvalidParameterException {
    Integer code = (Integer) unicodeNameToCode.get(name);
    if (code != null) return code.intValue();
    code = (Integer) windowsNameToCode.get(name);
    if (code != null) return code.intValue();
    code = (Integer) zapfNameToCode.get(name);
    if (code != null) return code.intValue();

    throw new InvalidParameterException("AFMCMap:decode:Unknown character name:" + name);
  }

  public static String getName(int code) throws InvalidParameterException {
    // Only names from the Unicode list can be found here, since the Windows and Zapf tables are
    // loaded with no reverse map.
    String name = (String) codeToName.get(new Integer(code));
    if (name != null) return name;
    else throw new InvalidParameterException("AFMCMap:encode:No character name for: " + code);
  }
}
