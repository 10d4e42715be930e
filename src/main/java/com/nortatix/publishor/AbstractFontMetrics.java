/*
 * Computes text metrics for a font face from its per-character data. Widths are the sum of
 * getCharWidth over the characters, and bounds are the union of the per-character boxes in font
 * units. Both kinds of bounds are scaled to a point size through Fonts.scaledMetrics with
 * getUnitsPerEm.
 */
package com.nortatix.publishor;

import java.io.File;

public abstract class AbstractFontMetrics implements FontFace {

  public boolean canEncode(String id) {
    return (id != null) && Fonts.matchesAny(id, getFontName(), true);
  }

  public float measureWidth(String str, float fontSize) {
    return measureText(str, fontSize, this);
  }

  public float[] getCharBounds(char chr, float fontSize) {
    return Fonts.scaledMetrics(getCharBounds(chr), getUnitsPerEm(), fontSize);
  }
  
  /**
   * Returns null for a null or empty string, or when no character has bounds. Indices 0 and 1 keep
   * minimums, and indices 2 and 3 keep maximums. For example, boxes (0,-10,50,70) and
   * (5,-20,40,80) merge to (0,-20,50,80).
   */
  public short[] getBounds(String str) {
    short[] bounds = null;
    
    if (str != null) {
      int length = str.length();
      for (int ii = 0; ii < length; ii++) {
        short[] charBounds = getCharBounds(str.charAt(ii));
        
        if (charBounds != null) {
          // Merge with the bounds found so far.
          if (bounds != null) {
            if (bounds[0] > charBounds[0]) {
              bounds[0] = charBounds[0];
            }
            if (bounds[1] > charBounds[1]) {
              bounds[1] = charBounds[1];
            }
            if (bounds[2] < charBounds[2]) {
              bounds[2] = charBounds[2];
            }
            if (bounds[3] < charBounds[3]) {
              bounds[3] = charBounds[3];
            }
          }
          else {
            // Copy the first character bounds.
            bounds = new short[4];
            
            for (int jj = 0; jj < 4; jj++) {
              bounds[jj] = charBounds[jj];
            }
          }
        }
      }
    }
    
    return bounds;
  }
  
  public float[] getScaledBounds(String str, float fontSize) {
    return Fonts.scaledMetrics(getBounds(str), getUnitsPerEm(), fontSize);
  }
  
  
  public abstract String getFontName();

  public File getFile() {
    return null;
  }

  /**
   * A null or empty string measures 0.
   */
  public static float measureText(String str, float fontSize, FontFace fontFace) {
    float width = 0;

    if (str != null) {
      int length = str.length();

      for (int ii = 0; ii < length; ii++) {
        char chr = str.charAt(ii);
        width += fontFace.getCharWidth(chr, fontSize);
      }
    }

    return width;
  }

}
