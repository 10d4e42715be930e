/*
 * Measures a system font through Java AWT so it can serve as a font face. The constructor resolves
 * a face name at size 1, asks AWT which characters it can draw, and builds one AWTGlyph per glyph
 * of a vector made from those characters, with charIndices mapping each character to its glyph's
 * index. Widths, bounds and line metrics are then read from these size 1 measurements and
 * multiplied by the requested font size. Bounds are converted to 1000 units per em with y pointing
 * up. loadAllFaces builds one face per font of the local graphics environment.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

/** Font face backed by a java.awt.Font. */
public class AWTFace extends AbstractFont {

    /** Type name passed to the superclass. */
    public static final String TYPE_NAME = "awt";

    /**
     * Identity transform, no antialiasing and fractional metrics, so the advances of the size 1
     * font are kept as fractions rather than rounded to whole pixels.
     */
    public static final java.awt.font.FontRenderContext FONT_RENDER_CONTEXT =
    new java.awt.font.FontRenderContext(null, false, true);

    /** Mapping from Character to integer (indices into the Glyphs array). */
    private java.util.Map charIndices = new java.util.HashMap();

    /** The font. */
    private java.awt.Font font;

    /** The glyphs. */
    private AWTGlyph[] glyphs;

    /** Glyph index used for characters that are not found in this font. */
    private int defaultGlyph;

    /** Enables diagnostic output. */
    private static boolean debug;

    /**
     * AWT substitutes a default face for an unknown name instead of failing, so comparing the
     * resolved face name with the requested one is what detects a missing face. With fastFail
     * false the comparison ignores case; with it true the names must match exactly.
     */
    public AWTFace(String name, boolean fastFail) throws NotFoundException {
        super(TYPE_NAME);
        font = new java.awt.Font(name, java.awt.Font.PLAIN, 1);
        String name2 = font.getFontName();
        if (!fastFail) {
            name2 = name2.toLowerCase();
            name = name.toLowerCase();
        }
        if (!name2.equals(name)) throw new NotFoundException
                ("AWTFace:<init>:No such font face:" + name);
        StringBuffer allChars = new StringBuffer();
        for (char ch = '\0'; ch<Character.MAX_VALUE; ch++) {
            if (font.canDisplay(ch)) allChars.append(ch);
        }
        String chars = allChars.toString();
        java.awt.font.GlyphVector vec = font.createGlyphVector
                (FONT_RENDER_CONTEXT, chars);
        if (debug) System.err.println
                ("AWTFace:getFonts:chars:" + chars);
        glyphs = new AWTGlyph[vec.getNumGlyphs()];
        // Glyph i is taken to belong to chars.charAt(i); a font drawing only 'A' and 'B' gives
        // chars "AB", with 'A' mapped to 0 and 'B' to 1.
        for (int i = 0; i < glyphs.length; i++) {
            Character ch = new Character(chars.charAt(i));
            Integer ix = new Integer(i);
            glyphs[i] = new AWTGlyph(this, vec.getGlyphMetrics(i));
            charIndices.put(ch, ix);
        }

    }

    /** Loads the face named by the first argument. */
    public static void main (String[] argv) throws Exception {

        new AWTFace
                (argv[0], false);
    }

    /** Loads a face for every font of the local graphics environment,
     * skipping those that cannot be loaded. */
    public static java.util.Collection loadAllFaces() {
        // Each font reported by getAllFonts is reloaded by its exact face name. Faces that fail
        // the name check are dropped, and a warning is printed only when debug is set.
        java.util.Set set = new java.util.HashSet();
        java.awt.Font[] fonts =
                java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment
                 ().getAllFonts();
        for (int i = 0; i < fonts.length; i++) {
            String family = fonts[i].getFontName();
            try {
                AWTFace face = new AWTFace(family, true);
                set.add(face);
            }
            catch (NotFoundException ex) {
                if (debug) System.err.println
                        ("AWTFace:getFonts:Warning:While loading '" +
                        family + ":" + com.nortatix.core.Strings.toString(ex));
            }
        }
        return set;
    }

    public java.awt.font.GlyphVector createGlyphVector
                (java.awt.font.FontRenderContext frc,
                 String chars) {
        return font.createGlyphVector(frc, chars);
    }

    public float getCharWidth(char ch, float fontSize) {
        Integer index = (Integer) charIndices.get(new Character(ch));
        // Characters outside the face fall back to the glyph at index defaultGlyph. The size 1
        // advance times fontSize gives the width, e.g. an advance of 0.5 at size 12 gives 6.
        int ix = (index != null) ? index.intValue() : defaultGlyph;
        return glyphs[ix].scale(fontSize);
    }

    public short[] getBounds() {
        return toBounds(font.getMaxCharBounds(FONT_RENDER_CONTEXT));
    }

    public short[] getCharBounds(char ch) {
        Integer index = (Integer) charIndices.get(new Character(ch));
        // Returns null for characters the face cannot draw, instead of falling back as
        // getCharWidth does.
        return (index != null) ? toBounds(glyphs[index.intValue()].metrics.getBounds2D()) : null;
    }

    /** Bounds are in thousandths of the font size. */
    public int getUnitsPerEm() {
        return 1000;
    }

    /** Converts AWT bounds of the size 1 font (y down) to font units (y up). */
    private static short[] toBounds(java.awt.geom.Rectangle2D r) {
        // AWT y grows downward, so the top of the box is -minY and the bottom is -maxY. A box from
        // (0.05, -0.7) to (0.6, 0.2) becomes {50, -200, 600, 700}, and the short casts cut
        // fractions toward zero.
        return new short[] {(short) (r.getMinX() * 1000), (short) (-r.getMaxY() * 1000),
                (short) (r.getMaxX() * 1000), (short) (-r.getMinY() * 1000)};
    }

    public int getCharCount() {
        return charIndices.size();
    }

    public FontFace getFaceForCharacter(char ch) {
        return containsChar(ch) ? this : null;
    }

    public String getName() {
        return font.getFontName();
    }

    public String getFamily() {
        return font.getFamily();
    }

    public float getAscent(float fontSize) {
        // Line metrics are taken from the sample "X" at size 1 and scaled linearly by fontSize.
        return font.getLineMetrics("X", FONT_RENDER_CONTEXT).getAscent() * fontSize;
    }

    public float getDescent(float fontSize) {
        // AWT reports descent as a positive distance below the baseline; negating it follows the
        // y-up convention, e.g. 0.2 at size 10 gives -2.
        return -font.getLineMetrics("X", FONT_RENDER_CONTEXT).getDescent() * fontSize;
    }

    public float getLeading(float fontSize) {
        return font.getLineMetrics("X", FONT_RENDER_CONTEXT).getLeading() * fontSize;
    }

    public PsMetricSource getGlyph(int index) {
        return glyphs[index];
    }

    public int getGlyphCount() {
        return glyphs.length;
    }

    public float getLineHeight(float fontSize) {
        throw new UnsupportedOperationException ("AWTFace:getLineHeight:Not implemented yet");
    }

    public float getCharLineHeight(char ch, float fontSize) {
        throw new UnsupportedOperationException ("AWTFace:getLineHeight:Not implemented yet");
    }

    public float getStringLineHeight(String text, float fontSize) {
        throw new UnsupportedOperationException ("AWTFace:getLineHeight:Not implemented yet");
    }

    public String getPostScriptNames() {
        return font.getPSName();
    }

    public int getResolution() {
        return 1;
    }

    public boolean isBold() {
        // The font was created PLAIN, so its style flag is off and the result rests on the face
        // name containing "bold" in any case, as in "Serif Bold".
        return font.isBold() || font.getFontName().toLowerCase().indexOf("bold") >= 0;
    }

    public boolean containsChar(char ch) {
        return charIndices.containsKey(new Character(ch));
    }

    public boolean isFixedPitch() {
        return false;
    }

    /** Returns true if the underlying font is italic. */
    public boolean isItalic() {
        // As in isBold, the name decides, and a name containing "oblique" also counts as italic.
        return font.isItalic() || font.getFontName().toLowerCase().indexOf("italic") >= 0
                || font.getFontName().toLowerCase().indexOf("oblique") >= 0;
    }

    public boolean isSymbolic() {
        return false;
    }

    public String toString() {
        return getName() + " (AWT " + font + ")";
    }
}
