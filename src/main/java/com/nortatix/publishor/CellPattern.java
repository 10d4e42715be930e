package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Set;

import org.xml.sax.SAXException;

/*
*   Hold a shading code and abstracts the methods to retrieve various
*   information about that shading code.
*/
public abstract class CellPattern
	implements
		ShadingPatterns {
    //  local fields
    private static final String[] patternNames = {
        "clear",
        "solid",
        "gray05",
        "gray10",
        "gray20",
        "gray25",
        "gray30",
        "gray40",
        "gray50",
        "gray60",
        "gray70",
        "gray75",
        "gray80",
        "gray90",
        "horizontalDark",
        "verticalDark",
        "diagonalUpDark",
        "diagonalDownDark",
        "darkCross",
        "darkDiagonalCross",
        "horizontalLight",
        "verticalLight",
        "diagonalUpLight",
        "diagonalDownLight",
        "cross",
        "diagonalCross",
        "shadingPattern26",
        "shadingPattern27",
        "shadingPattern28",
        "shadingPattern29",
        "shadingPattern30",
        "shadingPattern31",
        "shadingPattern32",
        "shadingPattern33",
        "shadingPattern34",
        "gray02",
        "gray07",
        "gray12",
        "gray15",
        "gray17",
        "gray22",
        "gray27",
        "gray32",
        "gray35",
        "gray37",
        "gray42",
        "gray45",
        "gray47",
        "gray52",
        "gray55",
        "gray57",
        "gray62",
        "gray65",
        "gray67",
        "gray72",
        "gray77",
        "gray82",
        "gray85",
        "gray87",
        "gray92",
        "gray95",
        "gray97",
        "gray99",
        "none"
    };
    public short patternCode;  // shading code
    //-----------------------------------------------------------------
    /*
	 *  Return true if the given object is an instance of this class with
	 *  the same key values.
	 */
    public boolean equals(Object other) {
	if (other == this) return true;
	// Any subclass counts, so instances of different subclasses with the same code are equal;
	// hashCode returns the code itself to stay consistent with this.
	if (! (other instanceof CellPattern)) return false;
	CellPattern csother = (CellPattern) other;
	return patternCode == csother.patternCode;
    }
    //-----------------------------------------------------------------
    /*
	 *  Return a hashcode value.
	 */
    public int hashCode() {
	return patternCode;
    }
    //----------------------------------------------------------------
    /*
     * Return a string representation of this fill pattern.
     */
    public String toString() {
	StringBuffer str = new StringBuffer(" ");
	str.append("pattern='");
	str.append(getPatternName(patternCode));
	str.append("'");
	return str.toString();
    }
    //-----------------------------------------------------------------
    /*
     *  Write the pattern reference into the given attributes.
     */
    public void writeXml(SaxAttributes atts, Set d) throws SAXException {
	// the codes for "clear" and "none" are not written
	if (patternCode != 0 && patternCode != 63)
        {
	    // Codes 0 and 63 are the places of "clear" and "none" in patternNames.
	    atts.setValue("bgPattern", (Object) getPatternName(patternCode));
	}
    }
    //---------------------------------------------------------------------
    /*
     * Return the pattern code represented by this.
     */
    public abstract int getCode();
    //-----------------------------------------------------------------------
    /*
     * Return a paint object to represent this fill pattern with the
     * indicated colors.
     */
    public static Paint createPaint(int pattern, Color color2, Color color1) {
	// for solid patterns, use returned paint if possible
	if ((color1 == null || color1.equals(Color.black )) &&
	    (color2 == null || color2.equals(Color.white))) {
	    // The plain gray shortcut applies only when color1 is null or black and color2 is null or
	    // white; createPatternImage takes color2 as foreground and color1 as background.
	    Color grayColor = createGrayColor(pattern);
	    if (grayColor != null) return grayColor;
	}
	DrawableImage im = createPatternImage(pattern, color2, color1);
	// Stays gray if turning the image into a buffered image throws IOException.
	Paint patternpaint = Color.gray;
	try {
	    ImageBuffer bim =
		ImageLoader.toBufferedImage(im, null);
	    Rectangle2D.Float bitMapRectArea = new Rectangle2D.Float(
		0, 0, im.getVerticalScale(), im.getHorizontalScale());
	    patternpaint = new TexturePaint(bim.getImage(),bitMapRectArea);
	} catch (IOException ioe) {
	}
	return patternpaint;
    }
    //-----------------------------------------------------------------
    /*
     * Return a raster image to represent the pattern for the
     * given code with the given colors.
     */
    public static DrawableImage createPatternImage(
	int pattern, Color fg, Color bg) {

	String pid = null;
	try {
	    // A negative code or one above 63 throws here and falls back to the gray50 image.
	    pid = patternNames[pattern];
	} catch (Throwable t) {
	    // default to 50% gray.
	    pid = "gray50";
	}
	DrawableImage bim = acl.colorize(pid, bg, fg);
	return bim;
    }
    //------------------------------------------------------------------
    /*
     * Return a color to represent the shading code if it represents
     * a gray level of 0 to 100 percent.
     */
    public static Color createGrayColor(int code) {
	Color gray = null;
	String s = getPatternName(code);
	// Only names containing '%' yield a color; the digits before it are the percent covered, so
	// "20%" gives round(255 * 80 / 100) = 204 on each channel. Other names return null.
	int ix = s.indexOf('%');
	if (ix >= 0) {
	    int n = Integer.parseInt(s.substring(0, ix));
	    n = (int) Math.round(255.0 * (100-n) / 100.0);
	    gray = new Color(n, n, n);
	}
	return gray;
    }
    //------------------------------------------------------------------
    /*
     * Return the pattern name associated with a shading pattern.
     */
    public static String getPatternName(int pattern) {
	String pat = null;
	try {
	    // Codes outside PATTERN_NAMES get a made-up name, e.g. 70 becomes "shadingPattern70".
	    pat = ShadingPatterns.PATTERN_NAMES[pattern];
	} catch (Throwable e) {
	    pat = "shadingPattern"+pattern;
	}
	return pat;
    }
    //-----------------------------------------------------------------------
    /*
     * Return the shading code associated with a pattern name.
     */
    public static int indexOfPatternName(String name) {
	int ix = -1;
	try {
	    // -1 when the lookup throws.
	    ix = PATTERN_INDEX.index(name);
	} catch (Throwable t) {
	}
	return ix;
    }
    //-----------------------------------------------------------------------
    /*
     * Return true if the pattern can be drawn.
     */
    public boolean isDrawn() {
	try {
	    // Codes beyond PATTERN_SUPPORTED count as drawable.
	    return ShadingPatterns.PATTERN_SUPPORTED[patternCode];
	} catch (Throwable t) {
	    return true;
	}
    }
}
