package com.nortatix.publishor;

/** Describes a border line by its fill, compound and dash types. */
public class BorderLine {

    /*
     * Dash (line) types
     */

    /** Solid line style. */
    public static final short DASH_SOLID = 0;

    /** Round dash line style. */
    public static final short DASH_ROUND_DASH = 1;

    /** Round dot line style. */
    public static final short DASH_ROUND_DOT = 2;

    /** Round dash-dot line style. */
    public static final short DASH_ROUND_DASH_DOT = 3;

    /** Round dash-dot-dot line style. */
    public static final short DASH_ROUND_DASH_DOT_DOT = 4;

    /** Square dot line style. */
    public static final short DASH_SQUARE_DOT = 5;

    /** Square dash line style. */
    public static final short DASH_SQUARE_DASH = 6;

    /** Square long-dash line style. */
    public static final short DASH_SQUARE_LONG_DASH = 7;

    /** Square dash-dot line style. */
    public static final short DASH_SQUARE_DASH_DOT = 8;

    /** Square long-dash-dot line style. */
    public static final short DASH_SQUARE_LONG_DASH_DOT = 9;

    /** Square long-dash-dot-dot line style. */
    public static final short DASH_SQUARE_LONG_DASH_DOT_DOT = 10;

    /**
     * Entries are indexed by the DASH_ constant values, so this order must match those constants;
     * toString depends on it.
     */
    private static final String[] DASH_NAMES = { "solid", // 0
            "round_dash", // 1
            "round_dot", // 2
            "round_dash_dot", // 3
            "round_dash_dot_dot", // 4
            "square_dot", // 5
            "square_dash", // 6
            "square_long_dash", // 7
            "square_dash_dot", // 8
            "square_long_dash_dot", // 9
            "square_long_dash_dot_dot" }; // 10

    /*
     * Compound line styles
     */

    /** Simple single line style. */
    public static final short COMPOUND_SIMPLE = 0;

    /** Double line style. */
    public static final short COMPOUND_DOUBLE = 1;

    /** Thick-thin line style. */
    public static final short COMPOUND_THICK_THIN = 2;

    /** Thin-thick line style. */
    public static final short COMPOUND_THIN_THICK = 3;

    /** Triple line style. */
    public static final short COMPOUND_TRIPLE = 4;

    /**
     * Indexed by the COMPOUND_ constant values; keep the same order.
     */
    private static final String[] COMPOUND_NAMES = { "simple", // 0
            "double", // 1
            "thick_thin", // 2
            "thin_thick", // 3
            "triple" }; // 4

    /*
     * Fill types
     */

    /** border segment is filled with a solid color. */
    public static final short FILL_COLOR = 0;

    /** border segment is filled with a pattern. */
    public static final short FILL_PATTERN = 1;

    /** border segment is filled with a texture */
    public static final short FILL_TEXTURE = 2;

    /** border segment is filled with a picture */
    public static final short FILL_PICTURE = 3;

    /**
     * Indexed by the FILL_ constant values; keep the same order.
     */
    private static final String[] FILL_NAMES = { "color", // 0
            "pattern", // 1
            "texture", // 2
            "picture" }; // 3

    private static final char SEPARATOR = '-';

    /** Dash type, or null for solid. */
    public Short dashType;

    /** Compound type, or null for simple. */
    public Short compoundType;

    /** Fill type, or null for color. */
    public Short fillType;

    /**
     * Constructor for the BorderLine object
     *
     * @param fillType
     *            the fill type
     * @param compoundType
     *            the compound type
     * @param dashType
     *            the dash type
     */
    public BorderLine(Short fillType, Short compoundType, Short dashType) {
        // Any of the three may be null; the getters then supply the color, simple and solid
        // defaults.
        this.fillType = fillType;
        this.compoundType = compoundType;
        this.dashType = dashType;
    }

    /**
     * Returns the fill, compound and dash names joined by a separator.
     *
     * @return The string value
     */
    public String toString() {
        // Example: with all three fields null the result is "color-simple-solid".
        StringBuffer buf = new StringBuffer();
        buf.append(fillName(getFillType()));
        buf.append(SEPARATOR);
        buf.append(compoundName(getCompoundType()));
        buf.append(SEPARATOR);
        buf.append(dashName(getDashType()));
        return buf.toString();
    }

    private static String dashName(short type) {
        // A negative or too large type throws out of the array lookup and is rendered with a
        // prefix instead, e.g. dash type 12 gives "lineDash12".
        try {
            return DASH_NAMES[type];
        } catch (Throwable t) {
            return new StringBuffer().append("lineDash").append(type).toString();
        }
    }

    private static String compoundName(short type) {
        try {
            return COMPOUND_NAMES[type];
        } catch (Throwable t) {
            return new StringBuffer().append("lineStyle").append(type).toString();
        }
    }

    private static String fillName(short type) {
        try {
            return FILL_NAMES[type];
        } catch (Throwable t) {
            return new StringBuffer().append("lineType").append(type).toString();
        }
    }

    /**
     * Gets the CSS border style of this line
     *
     * @return The cssStyle value
     */
    public String getCssStyle() {
        return cssStyle(getCompoundType(), getDashType());
    }

    /**
     * Maps a compound and dash type to a CSS border style.
     *
     * @param compoundType
     *            the compound type
     * @param dashType
     *            the dash type
     * @return the CSS border style
     */
    public static String cssStyle(short compoundType, short dashType) {
        String style = null;

        // The compound type decides first; the dash type only matters for simple lines.
        switch (compoundType) {
            case BorderLine.COMPOUND_SIMPLE:
                switch (dashType) {
                    case BorderLine.DASH_ROUND_DOT:
                    case BorderLine.DASH_SQUARE_DOT:
                        style = "dotted";
                        break;

                    case BorderLine.DASH_ROUND_DASH:
                    case BorderLine.DASH_SQUARE_DASH:
                        style = "dashed";
                        break;

                    case BorderLine.DASH_SOLID:
                        style = "solid";
                        break;

                    // The remaining dash types (dash-dot, long dash and so on) and unknown values
                    // all map to "dashed".
                    default:
                        style = "dashed";
                }
                break;

            case BorderLine.COMPOUND_THICK_THIN:
            case BorderLine.COMPOUND_THIN_THICK:
            // Unknown compound types share "ridge" with the thick-thin pair; the break keeps this
            // default from falling through into the double case below.
            default:
                style = "ridge";
                break;

            case BorderLine.COMPOUND_DOUBLE:
                style = "double";
                break;

            case BorderLine.COMPOUND_TRIPLE:
                style = "groove";
                break;
        }

        return style;
    }

    /**
     * Gets the dashType attribute of the Line object
     *
     * @return The dashType value
     */
    public short getDashType() {
        // A null field reads as the first constant of its group, matching the defaults in the
        // field docs.
        return dashType != null ? dashType.shortValue() : DASH_SOLID;
    }

    /**
     * Gets the compoundType attribute of the Line object
     *
     * @return The compoundType value
     */
    public short getCompoundType() {
        return compoundType != null ? compoundType.shortValue() : COMPOUND_SIMPLE;
    }

    /**
     * Gets the fillType attribute of the Line object
     *
     * @return The fillType value
     */
    public short getFillType() {
        return fillType != null ? fillType.shortValue() : FILL_COLOR;
    }

}
