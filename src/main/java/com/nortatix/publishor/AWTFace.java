package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

/** Font face backed by a java.awt.Font. */
public class AWTFace extends AbstractFont {

    /** Type name passed to the superclass. */
    public static final String TYPE_NAME = "awt";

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
        int ix = (index != null) ? index.intValue() : defaultGlyph;
        return glyphs[ix].scale(fontSize);
    }

    public short[] getBounds() {
        throw new UnsupportedOperationException("AWTFace:getBounds:Currently not supported");
    }

    public short[] getCharBounds(char ch) {
        throw new UnsupportedOperationException("AWTFace:getBounds:Currently not supported");
    }

    public int getCharCount() {
        return charIndices.size();
    }

    public FontFace getFaceForChar(char ch) {
        return canDisplay(ch) ? this : null;
    }

    public String getFontName2() {
        return font.getFontName();
    }

    public String getFamily() {
        return font.getFamily();
    }

    public float getFontAscent(float fontSize) {
        throw new UnsupportedOperationException("AWTFace:getFontAscent");
    }

    public float getFontDescent(float fontSize) {
        throw new UnsupportedOperationException("AWTFace:getFontDescent");
    }

    public float getFontLeading(float fontSize) {
        throw new UnsupportedOperationException("AWTFace:getFontLeading");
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

    public String getPSName() {
        return font.getPSName();
    }

    public int getFaceCount() {
        return 1;
    }

    public boolean isBold() {
        return font.isBold();
    }

    public boolean canDisplay(char ch) {
        return charIndices.containsKey(new Character(ch));
    }

    public boolean isVertical() {
        return false;
    }

    /** Returns true if the underlying font is italic. */
    public boolean isItalic() {
        return font.isItalic();
    }

    public boolean isSymbolic() {
        return false;
    }

    public String toString() {
        return getFontName2() + " (AWT " + font + ")";
    }
}
