/*
 * Fixes the numbering of shading patterns. Each short constant is an index into two parallel
 * 64-entry tables: PATTERN_NAMES holds the pattern's name, and PATTERN_SUPPORTED holds a flag for
 * it. PATTERN_INDEX is built by passing the names array to Index. Indices 26 to 34 have no
 * constant and carry placeholder names, so the percentage constants resume at 35. DEFAULT_PAINT is
 * one shared CellPattern instance, and as interface fields all of these are implicitly public,
 * static and final.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Shading pattern indices, names and support flags.
 * <pre>
 * Indices 0 to 25 are the basic percentage and line patterns.
 * Indices 26 to 34 have names only.
 * Indices 35 to 62 are further percentage patterns, 63 is "none".
 * </pre>
 */

public interface ShadingPatterns
{
  /**
   * The value of each constant is the position of its name and flag; for example,
   * PATTERN_NAMES[SOLID] is "solid" and PATTERN_SUPPORTED[SOLID] is false, while
   * PATTERN_SUPPORTED[CLEAR] is true.
   */
  public final static short CLEAR = 0;
  public final static short SOLID = 1;
  /**
   * The first percentage run covers 5% to 90% in twelve steps at indices 2 to 13. Of these, 60%
   * and above are flagged false in PATTERN_SUPPORTED.
   */
  public final static short PERCENT_5 = 2;
  public final static short PERCENT_10 = 3;
  public final static short PERCENT_20 = 4;
  public final static short PERCENT_25 = 5;
  public final static short PERCENT_30 = 6;
  public final static short PERCENT_40 = 7;
  public final static short PERCENT_50 = 8;
  public final static short PERCENT_60 = 9;
  public final static short PERCENT_70 = 10;
  public final static short PERCENT_75 = 11;
  public final static short PERCENT_80 = 12;
  public final static short PERCENT_90 = 13;
  /**
   * Indices 14 to 19 are the dark line and cross patterns, and 20 to 25 are their plain
   * counterparts in the same order. All twelve are flagged supported.
   */
  public final static short DARK_HORIZONTAL = 14;
  public final static short DARK_VERTICAL = 15;
  public final static short DARK_FORWARD_DIAGONAL = 16;
  public final static short DARK_BACKWARD_DIAGONAL = 17;
  public final static short DARK_CROSS = 18;
  public final static short DARK_DIAGONAL_CROSS = 19;
  public final static short HORIZONTAL = 20;
  public final static short VERTICAL = 21;
  public final static short FORWARD_DIAGONAL = 22;
  public final static short BACKWARD_DIAGONAL = 23;
  public final static short CROSS = 24;
  public final static short DIAGONAL_CROSS = 25;
  /**
   * PERCENT_2 starts at 35, skipping indices 26 to 34. Those slots are named shadingPattern26 to
   * shadingPattern34, and their flags are true.
   */
  public final static short PERCENT_2 = 35;
  public final static short PERCENT_7 = 36;
  public final static short PERCENT_12 = 37;
  public final static short PERCENT_15 = 38;
  public final static short PERCENT_17 = 39;
  public final static short PERCENT_22 = 40;
  public final static short PERCENT_27 = 41;
  public final static short PERCENT_32 = 42;
  public final static short PERCENT_35 = 43;
  public final static short PERCENT_37 = 44;
  public final static short PERCENT_42 = 45;
  public final static short PERCENT_45 = 46;
  public final static short PERCENT_47 = 47;
  /**
   * Up to PERCENT_47 at index 47, the fine percentages are flagged supported. From PERCENT_52 at
   * 48 through PERCENT_99 at 62, they are flagged false.
   */
  public final static short PERCENT_52 = 48;
  public final static short PERCENT_55 = 49;
  public final static short PERCENT_57 = 50;
  public final static short PERCENT_62 = 51;
  public final static short PERCENT_65 = 52;
  public final static short PERCENT_67 = 53;
  public final static short PERCENT_72 = 54;
  public final static short PERCENT_77 = 55;
  public final static short PERCENT_82 = 56;
  public final static short PERCENT_85 = 57;
  public final static short PERCENT_87 = 58;
  public final static short PERCENT_92 = 59;
  public final static short PERCENT_95 = 60;
  public final static short PERCENT_97 = 61;
  public final static short PERCENT_99 = 62;
  /**
   * NONE is the last index, 63, and is flagged supported. A valid index therefore lies in 0 to 63,
   * both tables have 64 entries, and "none" is the final name.
   */
  public final static short NONE = 63;

  /**
   * Names for each pattern, by index.
   */
  public final static String[] PATTERN_NAMES =
  {
    "clear",
    "solid",
    "5%",
    "10%",
    "20%",
    "25%",
    "30%",
    "40%",
    "50%",
    "60%",
    "70%",
    "75%",
    "80%",
    "90%",
    "darkHorizontal",            // 14
    "darkVertical",
    "darkForwardDiagonal",
    "darkBackwardDiagonal",
    "darkCross",
    "darkDiagonalCross",
    "horizontal",                // 20
    "vertical",
    "forwardDiagonal",
    "backwardDiagonal",
    "cross",
    "diagonalCross",             // 25
    "shadingPattern26",
    "shadingPattern27",
    "shadingPattern28",
    "shadingPattern29",
    "shadingPattern30",
    "shadingPattern31",
    "shadingPattern32",
    "shadingPattern33",
    "shadingPattern34",
    "2%",                        // 35
    "7%",                        // 36
    "12%",                       // 37
    "15%",                       // 38
    "17%",                       // 39
    "22%",                       // 40
    "27%",                       // 41
    "32%",                       // 42
    "35%",                       // 43
    "37%",                       // 44
    "42%",                       // 45
    "45%",                       // 46
    "47%",                       // 47
    "52%",                       // 48
    "55%",                       // 49
    "57%",                       // 50
    "62%",                       // 51
    "65%",                       // 52
    "67%",                       // 53
    "72%",                       // 54
    "77%",                       // 55
    "82%",                       // 56
    "85%",                       // 57
    "87%",                       // 58
    "92%",                       // 59
    "95%",                       // 60
    "97%",                       // 61
    "99%",			 // 62
    "none"
  };

  /** Indices for each pattern name. */
  public final static Index PATTERN_INDEX = new Index( PATTERN_NAMES );

  /**
   * We don't support all indices.
   */
  public final static boolean[] PATTERN_SUPPORTED =
      {
        true, // "clear",
        false, // "solid",
        true, // "5%",
        true, // "10%",
        true, // "20%",
        true, // "25%",
        true, // "30%",
        true, // "40%",
        true, // "50%",
        false, // "60%",
        false, // "70%",
        false, // "75%",
        false, // "80%",
        false, // "90%",
        true, // "darkHorizontal",
        true, // "darkVertical",
        true, // "darkForwardDiagonal",
        true, // "darkBackwardDiagonal",
        true, // "darkCross",
        true, // "darkDiagonalCross",
        true, // "horizontal",
        true, // "vertical",
        true, // "forwardDiagonal",
        true, // "backwardDiagonal",
        true, // "cross",
        true, // "diagonalCross",
        true, // "shadingPattern26",
        true, // "shadingPattern27",
        true, // "shadingPattern28",
        true, // "shadingPattern29",
        true, // "shadingPattern30",
        true, // "shadingPattern31",
        true, // "shadingPattern32",
        true, // "shadingPattern33",
        true, // "shadingPattern34",
        true, // "2%",
        true, // "7%",
        true, // "12%",
        true, // "15%",
        true, // "17%",
        true, // "22%",
        true, // "27%",
        true, // "32%",
        true, // "35%",
        true, // "37%",
        true, // "42%",
        true, // "45%",
        true, // "47%",
        false, // "52%",
        false, // "55%",
        false, // "57%",
        false, // "62%",
        false, // "65%",
        false, // "67%",
        false, // "72%",
        false, // "77%",
        false, // "82%",
        false, // "85%",
        false, // "87%",
        false, // "92%",
        false, // "95%",
        false, // "97%",
        false, // "99%",
        true  // "none",
      };

  /**
   * A single ShadingRGB instance, typed as CellPattern and created once when the interface is
   * initialised; every reference to DEFAULT_PAINT shares it. It has no public modifier, but
   * interface fields are public anyway.
   */
  static final CellPattern DEFAULT_PAINT = new ShadingRGB( -1, -1, (short)0, null );
}
