package com.nortatix.publishor;

/*
*   This file contains some constants used for border manipulations.
*/
public interface BorderConstants
{
    /**
     * Side codes start at 1 so that 0 can mean no side; POS_TOP to POS_RIGHT minus 1 index
     * BORDER_SIDE_NAMES in the same order.
     */
    public static final int POS_NONE   = 0;
    public static final int POS_TOP    = 1;
    public static final int POS_LEFT   = 2;
    public static final int POS_BOTTOM = 3;
    public static final int POS_RIGHT  = 4;

    public static final float[] defaultBounds = { 0f, 0f, 10f, 10f };

    /**
     * These kind codes are not the Word type codes of BORDER_TYPE_NAMES: 2 is double here but
     * "thick" there.
     */
    public static final short KIND_NONE   = 0;
    public static final short KIND_SOLID  = 1;
    public static final short KIND_DOUBLE = 2;
    public static final short KIND_DASHED = 3;
    public static final short KIND_DOTTED = 4;

    /** Attribute name prefixes of the four borders of a cell, in the order of the Word cell descriptor (top, left, bottom, right). */
    public static final String[] BORDER_SIDE_NAMES = { "topBorder", "leftBorder", "bottomBorder", "rightBorder" };

    /** Names of the Word border types (brcType), by type code. */
    public static final String[] BORDER_TYPE_NAMES = {
        "none", "single", "thick", "double", "borderType4",
        "hairline", "dotted", "dashLargeGap", "dotDash", "dotDotDash",
        "triple", "thinThickSmallGap", "thickThinSmallGap", "thinThickThinSmallGap", "thinThickMediumGap",
        "thickThinMediumGap", "thinThickThinMediumGap", "thinThickLargeGap", "thickThinLargeGap", "thinThickThinLargeGap",
        "wave", "doubleWave", "dashSmallGap", "dashDotStroked", "threeDEmboss",
        "threeDEngrave", "outset", "inset"
    };
}
