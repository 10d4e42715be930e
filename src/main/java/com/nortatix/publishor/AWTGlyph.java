/*
 * Wraps the AWT metrics of one glyph measured at size 1 and returns three of them, raw or
 * multiplied by a font size. getMinimum and scale use the advance, getMaximum and offsetBy use the
 * left side bearing, and getDefault and normalize use the right side bearing.
 */
package com.nortatix.publishor;

/** Metrics of a single glyph of an AWTFace. */
public class AWTGlyph implements PsMetricSource {

    public java.awt.font.GlyphMetrics metrics;

    private final AWTFace owner;

    public AWTGlyph(AWTFace owner, java.awt.font.GlyphMetrics metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    public float getMinimum() {
        return metrics.getAdvance();
    }

    public float scale(float fontSize) {
        return fontSize * metrics.getAdvance();
    }

    public short[] getSamples() {
        throw new UnsupportedOperationException
                ("AWTGlyph:getBounds:Currently not supported");
    }

    /** Returns the empty String; these glyphs have no name. */
    public String getName() {
        return "";
    }

    public float getMaximum() {
        return metrics.getLSB();
    }

    public float offsetBy(float fontSize) {
        return fontSize * metrics.getLSB();
    }

    public float getDefault() {
        return metrics.getRSB();
    }

    public float normalize(float fontSize) {
        return fontSize * metrics.getRSB(); 
    }

    public String toString() {
        return getMinimum() + " " + getMaximum() + " " + getDefault();
    }
}
