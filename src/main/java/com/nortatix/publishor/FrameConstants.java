/*
 * Holds frame attribute names, the value texts each attribute accepts, and byte and short
 * constants that position into them. FRAME_VALUE_LISTS rows follow the order of
 * FRAME_ATTRIBUTE_NAMES, so FRAME_ATTRIBUTE_NAMES[2] is "frameYAlignment" and
 * FRAME_VALUE_LISTS[2][3] is "bottom".
 */
package com.nortatix.publishor;

/**
 * Frame attribute names and values.
 */
public interface FrameConstants
{
  // Indexes into the frame attribute names

  public static final byte FRAME_A_0 = 0;
  public static final byte FRAME_A_1 = 1;
  public static final byte FRAME_A_2 = 2;
  public static final byte FRAME_A_3 = 3;
  public static final byte FRAME_A_4 = 4;

  // All frame attribute names in a single place
  public static final String[] FRAME_ATTRIBUTE_NAMES =
  {
    "frameXAlignment",
    "horizontalAnchor",
    "frameYAlignment",
    "verticalAnchor",
    "wrapText"
  };

  /**
   * The six values 0 to 5 span the six entries of the first value row. The C, D, E and F groups
   * below likewise span rows of four, six, four and one entries.
   */
  public static final byte FRAME_B_0 = 0;
  public static final byte FRAME_B_1 = 1;
  public static final byte FRAME_B_2 = 2;
  public static final byte FRAME_B_3 = 3;
  public static final byte FRAME_B_4 = 4;
  public static final byte FRAME_B_5 = 5;

  public static final byte FRAME_C_0 = 0;
  public static final byte FRAME_C_1 = 1;
  public static final byte FRAME_C_2 = 2;
  public static final byte FRAME_C_3 = 3;

  public static final byte FRAME_D_0 = 0;
  public static final byte FRAME_D_1 = 1;
  public static final byte FRAME_D_2 = 2;
  public static final byte FRAME_D_3 = 3;
  public static final byte FRAME_D_4 = 4;
  public static final byte FRAME_D_5 = 5;

  public static final byte FRAME_E_0 = 0;
  public static final byte FRAME_E_1 = 1;
  public static final byte FRAME_E_2 = 2;
  public static final byte FRAME_E_3 = 3;

  public static final byte FRAME_F_0 = 0;

  // Value texts for each frame attribute
  public static final String[][] FRAME_VALUE_LISTS =
  {
    { "absolute", "left", "center", "right", "inside", "outside" },
    { "margin", "page", "column", "character" },
    { "absolute", "top", "center", "bottom", "inside", "outside" },
    { "margin", "page", "paragraph", "line" },
    { "inline" }
  };

  /**
   * Unlike the byte groups above, these codes are shorts. They are too large to index either array
   * here.
   */
  public static final short FRAME_CODE_911  = 911;
  public static final short FRAME_CODE_912  = 912;
  public static final short FRAME_CODE_913  = 913;
  public static final short FRAME_CODE_914  = 914;
  public static final short FRAME_CODE_959  = 959;
  public static final short FRAME_CODE_1343 = 1343;
  /**
   * Held as int because 65537 exceeds the short range, whose maximum is 32767.
   */
  public static final int   FRAME_LIMIT     = 65537;
}
