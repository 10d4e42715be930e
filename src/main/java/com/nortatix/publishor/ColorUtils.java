package com.nortatix.publishor;

import java.awt.Color;
import java.util.Set;

/**
 * Color utilities.
 * <P>
 * Color values are stored with red in the lowest byte and alpha in the
 * highest byte.
 *
 * @see java.awt.Color
 */
public class ColorUtils {

    //
    // Colors.
    //
    /** Color name for the auto color. */
    public static final byte COLOR_AUTO    = 0;

    /** Color name for black. */
    public static final byte COLOR_BLACK   = 1;

    /** Color name for blue. */
    public static final byte COLOR_BLUE    = 2;

    /** Color name for aqua. */
    public static final byte COLOR_AQUA    = 3;

    /** Color name for lime. */
    public static final byte COLOR_LIME    = 4;

    /** Color name for fuchsia. */
    public static final byte COLOR_FUCHSIA = 5;

    /** Color name for red. */
    public static final byte COLOR_RED     = 6;

    /** Color name for yellow. */
    public static final byte COLOR_YELLOW  = 7;

    /** Color name for white. */
    public static final byte COLOR_WHITE   = 8;

    /** Color name for navy. */
    public static final byte COLOR_NAVY    = 9;

    /** Color name for teal. */
    public static final byte COLOR_TEAL    = 10;

    /** Color name for green. */
    public static final byte COLOR_GREEN   = 11;

    /** Color name for purple. */
    public static final byte COLOR_PURPLE  = 12;

    /** Color name for maroon. */
    public static final byte COLOR_MAROON  = 13;

    /** Color name for olive. */
    public static final byte COLOR_OLIVE   = 14;

    /** Color name for gray. */
    public static final byte COLOR_GRAY    = 15;

    /** Color name for silver. */
    public static final byte COLOR_SILVER  = 16;

    /**
     * Indexed by the COLOR_* ids. It must keep the same order as COLOR_RGB_VALUES.
     */
    public static final String [] COLOR_NAMES = {
        "auto",   //  0
        "black",  //  1
        "blue",   //  2
        "aqua",   //  3
        "lime",   //  4
        "fuchsia",//  5
        "red",    //  6
        "yellow", //  7
        "white",  //  8
        "navy",   //  9
        "teal",   // 10
        "green",  // 11
        "purple", // 12
        "maroon", // 13
        "olive",  // 14
        "gray",   // 15
        "silver"
    };

    public static final int TRANSPARENT_RGB = 0;

    /**
     * Alpha sits in the highest byte, so 0xFF there means fully opaque.
     */
    public static final int BLACK_RGB = 0xFF000000;
    public static final int WHITE_RGB = 0xFFFFFFFF;

    /** Color values of the named colors, indexed like COLOR_NAMES. */
    public static final int [] COLOR_RGB_VALUES = new int[] {
        TRANSPARENT_RGB, // "auto",
        BLACK_RGB,       // "black",
        0xFFFF0000,      // "blue",
        0xFFCECF31,      // "aqua",
        0xFF00CF9C,      // "lime",
        0xFFFF00FF,      // "fuchsia",
        0xFF0000FF,      // "red",
        0xFF00FFFF,      // "yellow",
        WHITE_RGB,       // "white",
        0xFF840000,      // "navy",
        0xFF848200,      // "teal",
        0xFF008200,      // "green",
        0xFF840084,      // "purple",
        0xFF000084,      // "maroon",
        0xFF003031,      // "olive",
        0xFF848284,      // "gray",
        0xFFC6C3C6       // "silver"
    };

    /**
     * Lower case digits, so the hex output is lower case.
     */
    private static final char [] HEX_DIGITS = 
        new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

    /**
     * Checks if the color is closer to white than to black.
     */
    public static boolean isLight(int color) {

        // The byte labels do not matter here, because only the sum of the three low bytes is used.
        // Alpha is ignored.
        int red   = (color & 0xFF0000) >> 16;
        int green = (color & 0xFF00) >> 8;
        int blue  =  color & 0xFF;

        // The sum ranges from 0 to 765. Example: 0x00404040 gives 64*3 = 192, which counts as
        // light.
        return red + green + blue > 153;
    }

    /**
     * Returns an AWT color representation of a color value.
     */
    public static Color toAwtColor(int color) {

        // Red comes from the lowest byte and alpha from the highest. Example: 0xFF0000FF gives
        // opaque red with 255, 0, 0, 255.
        return new Color(
            color & 0xFF,
            (color & 0xFF00) >>> 8,
            (color & 0xFF0000) >>> 16,
            (color & 0xFF000000) >>> 24
        );
    }

    /**
     * Returns the name of this color
     */
    public static String getColorName(byte id) {

        String result;

        try {
            // A negative id or an id above 16 falls outside the table. It then yields a generated
            // name, for example "color17" or "color-1".
            result = COLOR_NAMES[id];
        } catch (Throwable e) {
            result = "color" + id;
        }

        return result;
    }

    /**
     * Returns the color value of a named color, or transparent if unknown.
     */
    public static int getColorRgb(byte id) {

        int result;

        try {
            // Ids outside the table give TRANSPARENT_RGB instead of an exception.
            result = COLOR_RGB_VALUES[id];
        } catch (Throwable e) {
            result = TRANSPARENT_RGB;
        }

        return result;
    }

    /**
     * Returns the inverse of a color; the transparent color turns white.
     *
     * @param rgba value
     */
    public static int invert(int rgba) {
        // Only the exact value 0 is treated as transparent. Example: opaque red 0xFF0000FF inverts
        // to 0xFFFFFF00.
        return rgba != TRANSPARENT_RGB ?
            (rgba & 0xFF000000) | ~(rgba & 0x00FFFFFF) :
            WHITE_RGB;
    }

    /**
     * Returns the lowest byte of the value as two hex digits.
     */
    public static String toHexByte(int value)
    {
        // Only the lowest byte is used. Example: 0x1AB gives "ab".
        return new StringBuffer()
            .append("")
            .append(HEX_DIGITS[(value & 0xF0) >> 4])
            .append(HEX_DIGITS[value & 0xF])
            .toString();
    }

    /**
     * Returns a color as a string of hex digits.
     */
    public static String toHexColor(int rgb) {

        // Bytes are written lowest first, so red leads and alpha is dropped. Example: 0xFF0000FF
        // gives "#ff0000".
        return "#" +
            toHexByte(rgb & 0xFF) +
            toHexByte((rgb & 0xFF00)   >> 8) +
            toHexByte((rgb & 0xFF0000) >> 16);
    }

    /** Returns the hex form of a named color and adds it to the set. */
    public static String registerColorName(byte markup, Set manifest) {
        return registerHexColor(getColorRgb(markup), manifest);
    }

    /** Returns the hex form of a color and adds it to the set. */
    public static String registerHexColor(int rgb, Set manifest) {

        String result = toHexColor(rgb);

        // The set is optional. A Set keeps each hex string only once.
        if (manifest != null) {
            manifest.add(result);
        }

        return result;
    }
}
