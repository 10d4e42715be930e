package com.nortatix.publishor;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.Collection;

/** A font face that renders nothing. It has no glyphs and only carries
 * descriptive attributes and metrics.
 */

public class VoidFace extends AbstractFont {
    /** Ascent as a fraction of the line height, used when no ascent is set*/

    public static final float ascentFactor = 0.7f;

    /** Descent as a fraction of the line height, used when no descent is set*/

    public static final float descentFactor = -0.2f;

    /** Leading as a fraction of the line height, used when no leading is set*/

    public static final float leadingFactor = 0.1f;

    /** Boldface flag*/

    public Boolean bold;

    /** Family name*/

    public String family;

    /** Italic flag*/

    public Boolean italic;

    /** Font name*/

    public String name2;

    /** Default horizontal advance*/

    public Number advance;

    /** Explicit ascent (derived from the line height otherwise)*/

    public Number ascent;

    /** Explicit descent (derived from the line height otherwise)*/

    public Number descent;

    /** Explicit leading (derived from the line height otherwise)*/

    public Number leading;

    /** Line height*/

    public Number lineHeight;

    /**
     * Every attribute starts null. The metric getters throw IllegalStateException until lineHeight
     * is set, and getCharWidth throws until advance is set.
     */
    public VoidFace() {
        super( null);
    }

    public VoidFace( VoidFace descriptor) {
        super( null);
        // A null descriptor gives a face with every attribute null.
        if ( descriptor != null) {
            family = descriptor.family;
            name2 = descriptor.name2;
            bold = descriptor.bold;
            italic = descriptor.italic;
            advance = descriptor.advance;
            lineHeight = descriptor.lineHeight;
            ascent = descriptor.ascent;
            descent = descriptor.descent;
        }
    } /** Copies the family, name, bold and italic attributes of another face.*/

    public VoidFace( FontFace delegate) {
        // Only the names and style flags are copied. All metrics stay null, so the metric getters
        // throw until lineHeight is set.
        this( delegate.getFamily(), delegate.getName(), new Boolean( delegate.isBold()), new Boolean( delegate.isItalic()), null, null, null, null, null);
    }

    public VoidFace( String familyName, String faceName, boolean boldness, boolean slant) {
        this( familyName, faceName, ObjectUtil.boxBoolean( boldness), ObjectUtil.boxBoolean( slant), null, null);
    }

    public VoidFace( String familyName, String faceName, boolean boldness, boolean slant, float beta, float height) {
        // beta becomes the advance and height becomes the line height.
        this( familyName, faceName, ObjectUtil.boxBoolean( boldness), ObjectUtil.boxBoolean( slant), new Float( beta), new Float( height));
    }

    public VoidFace( String family, String name2, Boolean bold, Boolean italic, Number advance, Number lineHeight) {
        this( family, name2, bold, italic, advance, lineHeight, null, null, null);
    }

    public VoidFace( String family, String name2, Boolean bold, Boolean italic, Number advance, Number lineHeight, Number ascent, Number descent, Number leading) {
        super( null);
        this.family = family;
        this.name2 = name2;
        this.bold = bold;
        this.italic = italic;
        this.advance = advance;
        this.lineHeight = lineHeight;
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
    } /**{@inheritDoc}*/

    public GlyphVector getGlyphVector( FontRenderContext context, String string) {
        // Returns null for every string, so callers must handle a missing glyph vector.
        return null;
    } /**{@inheritDoc}*/

    public float getCharWidth( char character, float scale) {
        // Every character gets the same width. Example: advance 0.5 at scale 12 gives 6.
        if ( advance != null) return advance.floatValue() * scale;
        else throw new IllegalStateException( "VoidFace:getAdvance:Default advance undefined");
    } /** Returns null*/

    public short[] getBounds() {
        return null;
    } /** Returns null*/

    public short[] getCharBounds( char character) {
        return null;
    } /** Returns 0*/

    public int getGlyphCount() {
        return 0;
    } /**{@inheritDoc} Always returns null*/

    public FontFace getCharFace( char character) {
        return null;
    }

    public boolean equals( Object object) {
        if ( object == null) return false;
        if ( object == this) return true;
        if ( !( object instanceof FontFace)) return false;
        FontFace other = ( FontFace) object;
        // Only family, name, bold and italic are compared, and any FontFace implementation can be
        // equal to this face.
        return Fonts.matchesAny( family, other.getFamily(), true) && Fonts.matchesAny( name2, other.getName(), true) && ObjectUtil.equalsBoolean( bold, other.isBold()) && ObjectUtil.equalsBoolean( italic, other.isItalic());
    } /**{@inheritDoc}*/

    public String getName() {
        return name2;
    } /**{@inheritDoc}*/

    public String getFamily() {
        return family;
    } /**{@inheritDoc}*/

    public float getAscent( float scale) {
        // Example: line height 10 with no explicit ascent at scale 2 gives 10 * 0.7 * 2 = 14.
        return getAscent() * scale;
    } /**{@inheritDoc}*/

    public float getDescent( float scale) {
        return getDescent() * scale;
    } /**{@inheritDoc}*/

    public float getLeading( float scale) {
        return getLeading() * scale;
    } /** Always throws, since this face has no glyphs*/

    public PsMetricSource getGlyph( int index) {
        // Every index throws, since the glyph count is 0.
        throw new ArrayIndexOutOfBoundsException( "VoidFace:getGlyphs:Invalid glyph index:" + index);
    } /**{@inheritDoc}*/

    public int hashCode() {
        // Built from the same four attributes as equals. Metrics affect neither method.
        return ObjectUtil.hashValue( ( Object) family) + ObjectUtil.hashValue( ( Object) name2) + ObjectUtil.hashValue( ( Object) bold) + ObjectUtil.hashValue( ( Object) italic);
    } /**{@inheritDoc} Always returns zero*/

    public int getKerningCount() {
        return 0;
    } /**{@inheritDoc}*/

    public float getScaledLineHeight( float scale) {
        // The same line height applies to every character and string.
        if ( lineHeight != null) return lineHeight.floatValue() * scale;
        else throw new IllegalStateException( "VoidFace:getLineHeight:Line height undefined");
    } /**{@inheritDoc}*/

    public float getCharLineHeight( char character, float scale) {
        if ( lineHeight != null) return lineHeight.floatValue() * scale;
        else throw new IllegalStateException( "VoidFace:getLineHeight:Line height undefined");
    } /**{@inheritDoc}*/

    public float getStringLineHeight( String string, float scale) {
        if ( lineHeight != null) return lineHeight.floatValue() * scale;
        else throw new IllegalStateException( "VoidFace:getLineHeight:Line height undefined");
    } /** Returns 1: the metrics are fractions of the font size*/

    public int getUnitsPerEm() {
        // A value of 1 means the metrics are already fractions of the font size.
        return 1;
    } /**{@inheritDoc} Always returns null*/

    public String getSource() {
        return null;
    } /**{@inheritDoc} Returns always 1*/

    public int getResolution() {
        return 1;
    } /**{@inheritDoc}*/

    public boolean isBold() {
        // An unset flag counts as not bold. isItalic treats an unset flag the same way.
        return bold != null ? bold.booleanValue() : false;
    } /** Always returns false*/

    public boolean containsChar( char character) {
        return false;
    } /**{@inheritDoc} Always returns false*/

    public boolean isFixedPitch() {
        return false;
    } /**{@inheritDoc}*/

    public boolean isItalic() {
        return italic != null ? italic.booleanValue() : false;
    } /** Always returns false*/

    public boolean isSymbolic() {
        return false;
    }

    /**
     * Null attributes are omitted. The line height is written under the name "height".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "<voidFace");
        if ( name2 != null) {
            buffer.append( " name='");
            buffer.append( name2);
            buffer.append( "'");
        }
        if ( family != null) {
            buffer.append( " family='");
            buffer.append( family);
            buffer.append( "'");
        }
        if ( bold != null) {
            buffer.append( " bold='");
            buffer.append( bold);
            buffer.append( "'");
        }
        if ( italic != null) {
            buffer.append( " italic='");
            buffer.append( italic);
            buffer.append( "'");
        }
        if ( advance != null) {
            buffer.append( " advance='");
            buffer.append( advance);
            buffer.append( "'");
        }
        if ( lineHeight != null) {
            buffer.append( " height='");
            buffer.append( lineHeight);
            buffer.append( "'");
        }
        if ( ascent != null) {
            buffer.append( " ascent='");
            buffer.append( ascent);
            buffer.append( "'");
        }
        if ( descent != null) {
            buffer.append( " descent='");
            buffer.append( descent);
            buffer.append( "'");
        }
        if ( leading != null) {
            buffer.append( " leading='");
            buffer.append( leading);
            buffer.append( "'");
        }
        buffer.append( "/>");
        return buffer.toString();
    }

    public static Collection emptyCollection() {
        return EmptySortedList.EMPTY;
    } /** Returns the explicit ascent, or a fraction of the line height*/

    /**
     * The three factors add up to the line height: 0.7 + 0.2 + 0.1 = 1. With line height 10,
     * ascent is 7, descent is -2 and leading is 1.
     */
    public float getAscent() {
        if ( ascent != null) return ascent.floatValue();
        else return getLineHeight() * ascentFactor;
    } /** Returns the explicit descent, or a fraction of the line height*/

    public float getDescent() {
        // The derived descent is negative, since descentFactor is -0.2.
        if ( descent != null) return descent.floatValue();
        else return getLineHeight() * descentFactor;
    } /** Returns the explicit leading, or a fraction of the line height*/

    public float getLeading() {
        if ( leading != null) return leading.floatValue();
        else return getLineHeight() * leadingFactor;
    } /** Returns the line height; throws if it is undefined*/

    public float getLineHeight() {
        // All derived metrics end up here, so with no line height they throw IllegalStateException
        // as well.
        if ( lineHeight != null) return lineHeight.floatValue();
        else throw new IllegalStateException( "VoidFace:getLineHeight:Line height undefined");
    }
}
