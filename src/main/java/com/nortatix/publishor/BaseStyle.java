/*
 * Holds the settings of one style: fonts for general, Asian, bidirectional, European and symbol
 * text, languages, a width, a type and tab stops. Missing values are resolved along a parent
 * chain. The font lookups mergeWith, intersect and union ask this style, then the parent, then a
 * default style, while getRaw asks only the parent chain. sortedBy merges the parent's and the
 * default's tab stops, then applies this style's own stops and clear markers in order. inherit
 * copies the parent's non-null settings over this style's, and writeXml emits font names together
 * with any configured replacement.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.SAXException;

/** Base for styles carrying font, language, width and tab stop settings,
 * falling back to the parent style where a setting is missing. */
public abstract class BaseStyle extends FontStyledElement
            implements ParagraphStyle, DisplayConstants, WordConstants {

    /** May be null. */
    public FontInfo font2;

    /** May be null. */
    public FontInfo asianFont2;

    /** Bidirectional font, for Arabic or Hebrew text. May be null. */
    public FontInfo bidiFont2;

    /** May be null. */
    public FontInfo europeanFont2;

    /** May be null. */
    public FontInfo symbolFont2;

    /** May be null. */
    public Number bidiFontSize;

    /** May be null. */
    public Short asianLang2;

    /** May be null. */
    public Short bidiLang2;

    /** May be null. */
    public Short lang2;

    /** Set by markUsed. */
    private boolean used;

    /**
     * Passed to styleTypeName for display, inherited by the one-argument constructor and compared
     * by equals.
     */
    private short type;

    /**
     * Null means not set here, so getRaw falls back to the parent's width.
     */
    private Number width2;

    public BaseStyle(SizeSpecification parent, short styleType) {
        super(parent);
        type = styleType;
    }

    /** A style overriding the parent: of the parent's type. */
    public BaseStyle(SizeSpecification parent) {
        // A parent that is null or not a BaseStyle gives type 0.
        this(parent, (parent instanceof BaseStyle) ? ((BaseStyle) parent).type : (short) 0);
    }

    public void appendParentStyle(StringBuffer buffer) {
        super.appendParentStyle(buffer);
        // The type name and the used flag are always written; the settings after them are written
        // only when non-null, each as name='value'.
        buffer.append(" type='" +
                            styleTypeName(type) + "'");
        buffer.append(" used='" +
                            used + "'");
        if (font2 != null) buffer.append(" font='" + font2 + "'");
        if (bidiFont2 != null) buffer.append(" bidiFont='" + bidiFont2 + "'");
        if (asianFont2 != null) buffer.append(" asianFont='" + asianFont2 + "'");
        if (symbolFont2 != null) buffer.append(" fontSymbol='" + symbolFont2 + "'");
        if (europeanFont2 != null) buffer.append(" europeanFont='" + europeanFont2 + "'");
        if (bidiFontSize != null) buffer.append(" bidiFontSize='" + bidiFontSize + "'");
        if (lang2 != null) buffer.append(" lang='" + lang2 + "'");
        if (asianLang2 != null) buffer.append(" asianLang='" + asianLang2 + "'");
        if (bidiLang2 != null) buffer.append(" bidiLang='" + bidiLang2 + "'");
        if (width2 != null) buffer.append(" width='" + width2 + "'");
    }

    public short getIndex() {
        // Uses only this style's own font, with no parent lookup; gives 0 when font2 is null.
        return (font2 != null) ? font2.characterSet : (short) 0;
    }

    public FontFace resolveFont(FontInfo info, FontConfiguration fcc) {
        FontFace face = null;
        if (info != null) {
            // Looks up a face in the bold and italic variant this style resolves to; a null info
            // gives a null face.
            Boolean bold = resolveBold(null);
            Boolean italic = resolveItalic(null);
            face = info.getFontFace
                    (fcc, ObjectUtil.isTrue(bold), ObjectUtil.isTrue(italic));
        }
        return face;
    }

    /** Returns this style's font, else the parent's, else the default
     * style's. */
    public FontInfo mergeWith(ParagraphStyle defaultStyle) {
        FontInfo result = font2;
        if (result == null) {
            ParagraphStyle parent = (ParagraphStyle) getParent();
            if (parent != null) result = parent.mergeWith(defaultStyle);
            // Passing null keeps the default style from falling back to a default again. A
            // BaseStyle default without a font would otherwise call itself without end.
            if ((result == null) && (defaultStyle != null)) result =
                    defaultStyle.mergeWith(null);
        }
        return result;
    }

    /** Returns this style's Asian font, else the parent's, else the default
     * style's. May be null. */
    public FontInfo intersect(ParagraphStyle defaultStyle) {
        FontInfo result = asianFont2;
        if (result == null) {
            ParagraphStyle parent = (ParagraphStyle) getParent();
            // Same lookup order as mergeWith, applied to the Asian font; the result stays null
            // when neither the chain nor the default sets one.
            if (parent != null) result = parent.intersect(defaultStyle);
            if ((result == null) && (defaultStyle != null)) result =
                    defaultStyle.intersect(null);
        }

        return result;
    }

    public String getName() {
        return (parent4 != null) ?
                ((ParagraphStyle) parent4).getName() : null;
    }

    public String getDescription() {
        // Returns the parent's name, as getName does, and null without a parent.
        return (parent4 != null) ?
                ((ParagraphStyle) parent4).getName() : null;
    }

    public Short getShortValue() {
        return (parent4 != null) ?
                ((ParagraphStyle) parent4).getShortValue() : null;
    }

    /** Returns this style's symbol font, else the parent's, else the default
     * style's. */
    public FontInfo union(ParagraphStyle defaultStyle) {
        FontInfo result = symbolFont2;
        if (result == null) {
            ParagraphStyle parent = (ParagraphStyle) getParent();
            if (parent != null) result = parent.union(defaultStyle);
            if ((result == null) && (defaultStyle != null)) result =
                    defaultStyle.union(null);
        }
        return result;
    }

    public FontInfo getSymbolFont() {
        return symbolFont2;
    }

    /** Merges the tab stops of the parent and default styles with this
     * style's own tab stops, applying clear markers but keeping permanent
     * tab stops. */
    public SortedSet sortedBy (ParagraphStyle defaultSS) {
        // The parent's stops are fetched with a null default so that the default's stops are
        // merged once, here, rather than at every level of the chain.
        SortedSet result = (parent4 != null) ?
                ((ParagraphStyle) parent4).sortedBy(null) : null;
        SortedSet def = (defaultSS != null) ? defaultSS.sortedBy(null) : null;
        // The set returned by the parent's or the default's call is modified in place below. With
        // neither set and no children, the method returns null.
        if (result != null) {
            if (def != null) result.addAll(def);
        }
        else if (def != null) result = def;

        if (children != null) {
            if (result == null) result = new TreeSet();

            // Start of a pending range of tab stops to clear.
            TabStop ip = null;

            // Iterate over this style's tab stops.
            for (int i = 0; i < children.length; i++) {
                TabStop stop = children[i];
                // Stops are applied in array order, so a clear marker affects only the stops
                // present at that point, including ones this style added earlier.
                if (stop != null) switch (stop.getAlignment()) {

                // Starts a range of tab stops to clear.
                case -2: {
                    // A second start marker arriving before an end marker replaces the pending
                    // start.
                    ip = stop;
                    break;
                }
                // Ends the range: removes its non-permanent tab stops.
                case -3: {
                    if (ip != null) {
                        // subSet covers stops from the start inclusive to the end exclusive, so
                        // with stops a < b < c and markers equal to a and c, a and b are removed
                        // unless permanent and c survives. An end that sorts before the start
                        // makes subSet throw IllegalArgumentException; an end with no pending
                        // start is ignored.
                        Iterator iter = result.subSet(ip, stop).iterator();
                        while (iter.hasNext()) {
                            TabStop delete = (TabStop) iter.next();
                            if (!delete.isPermanent()) iter.remove();
                        }
                        ip = null; // Do it only once.
                    }
                    break;
                }
                // Tab clear.
                case -1: {
                    // tailSet(stop).first() is the smallest stop not before stop. It is removed
                    // only if it equals stop and is not permanent, so a clear with no matching
                    // stop changes nothing.
                    SortedSet tail = result.tailSet(stop);
                    if (!tail.isEmpty()) {
                        TabStop delete = (TabStop) tail.first();
                        if ((!delete.isPermanent()) && (delete.equals(stop))) {
                            result.remove(delete);
                        }
                    }
                    break;
                }
                default: {

                    // Replace a non-permanent tab stop at the same position.
                    SortedSet tail = result.tailSet(stop);
                    if (!tail.isEmpty()) {
                        TabStop delete = (TabStop) tail.first();
                        if ((!delete.isPermanent()) && (delete.equals(stop)))
                        result.remove(delete);
                    }
                    // If the set still holds an element comparing equal to stop, add leaves that
                    // element in place and stop is not added.
                    result.add(stop);
                    break;
                }
                }
            }
        }
        return result;
    }

    /** Returns the style type. */
    public short getType() {
        return type;
    }

    public boolean isDirty() {
        return (parent4 != null) ?
                ((ParagraphStyle) parent4).isDirty() : false;
    }

    /** Returns this style's width, else the parent's. */
    public Number getRaw() {
        Number result = width2;
        if ((result == null) && (parent4 != null)) {
            // Only the parent chain is searched; unlike the font lookups, no default style is
            // consulted.
            result = (((ParagraphStyle) parent4).getRaw());
        }
        return result;
    }

    /** Returns true if this style has been marked used. */
    public boolean isVisible() {
        return used;
    }

    /** Returns true if this style has a parent. */
    public boolean isValid() {
        return parent4 != null;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof BaseStyle)) return false;
        if (obj == this) return true;
        if (!super.equals(obj)) return false;

        BaseStyle that = (BaseStyle) obj;
        // The used flag is not compared, so styles differing only in whether they were marked used
        // are equal.
        if (this.type != that.type) return false;

        if (!ObjectUtil.equalObjects(this.font2, that.font2)) return false;

        if (!ObjectUtil.equalObjects(this.bidiFont2, that.bidiFont2)) return false;

        if (!ObjectUtil.equalObjects(this.asianFont2, that.asianFont2)) return false;

        if (!ObjectUtil.equalObjects(this.europeanFont2, that.europeanFont2)) return false;

        if (!ObjectUtil.equalObjects(this.symbolFont2, that.symbolFont2)) return false;

        if (!ObjectUtil.equalObjects(this.bidiFontSize, that.bidiFontSize)) return false;

        if (!ObjectUtil.equalObjects(this.asianLang2, that.asianLang2)) return false;

        if (!ObjectUtil.equalObjects(this.bidiLang2, that.bidiLang2)) return false;

        if (!ObjectUtil.equalObjects(this.lang2, that.lang2)) return false;

        if (!ObjectUtil.equalObjects(this.width2, that.width2)) return false;

        return true;
    }

    public final void inherit(BaseStyle parent) {
        // The parent's non-null settings overwrite this style's own values, so afterwards a
        // setting keeps this style's value only where the parent has none. type and used are not
        // copied, and a null parent still reaches mergeFrom.
        super.mergeFrom(parent);
        if (parent != null) {
            if (parent.font2 != null) font2 = parent.font2;
            if (parent.bidiFont2 != null) bidiFont2 = parent.bidiFont2;
            if (parent.asianFont2 != null) asianFont2 = parent.asianFont2;
            if (parent.symbolFont2 != null) symbolFont2 = parent.symbolFont2;
            if (parent.europeanFont2 != null) europeanFont2 = parent.europeanFont2;
            if (parent.bidiFontSize != null) bidiFontSize = parent.bidiFontSize;
            if (parent.asianLang2 != null) asianLang2 = parent.asianLang2;
            if (parent.bidiLang2 != null) bidiLang2 = parent.bidiLang2;
            if (parent.lang2 != null) lang2 = parent.lang2;
            if (parent.width2 != null) width2 = parent.width2;
        }
    }

    public static String styleTypeName(short styleType) {
        try {
            // Any failure of the lookup, such as a negative or too large index, gives a generated
            // name instead, e.g. -1 gives "styleType-1".
            return DISPLAY_NAMES[styleType];
        }
        catch (Throwable ex) {
            return "styleType" + styleType;
        }
    }

    /** Stores the font names of this style in the specified XML attributes,
     * together with the original names where a replacement is configured. */
    public SaxAttributes writeXml(SaxAttributes out,
                FontConfiguration fcc) throws SAXException {
        if (font2 != null) {
            // Where fcc configures a replacement family, the replacement goes under the main
            // attribute and the family name under the original one. For example, family F replaced
            // by G writes font='G' and originalFont='F'. The same pattern repeats for each font
            // below, and null fonts write nothing.
            String repl = font2.resolveAlternateFamilyName(fcc);
            if (repl != null) {
                out.setValue("font", (Object) repl);
                out.setValue("originalFont", (Object) font2.getFamilyName());
            }
            else out.setValue("font", (Object) font2.getFamilyName());
        }
        if (asianFont2 != null) {
            String repl = asianFont2.resolveAlternateFamilyName(fcc);
            if (repl != null) {
                out.setValue("asianFont", (Object) repl);
                out.setValue("originalAsianFont", (Object) asianFont2.getFamilyName());
            }
            else out.setValue("asianFont", (Object) asianFont2.getFamilyName());
        }
        if (europeanFont2 != null) {
            String repl = europeanFont2.resolveAlternateFamilyName(fcc);
            if (repl != null) {
                out.setValue("europeanFont", (Object) repl);
                out.setValue("originalEuropeanFont", (Object) europeanFont2.getFamilyName());
            }
            else out.setValue("europeanFont", (Object) europeanFont2.getFamilyName());
        }
        if (bidiFont2 != null) {
            String repl = bidiFont2.resolveAlternateFamilyName(fcc);
            if (repl != null) {
                out.setValue("bidiFont", (Object) repl);
                out.setValue("originalBidiFont", (Object) bidiFont2.getFamilyName());
            }
            else out.setValue("bidiFont", (Object) bidiFont2.getFamilyName());
        }
        if (symbolFont2 != null) {
            String repl = symbolFont2.resolveAlternateFamilyName(fcc);
            if (repl != null) {
                out.setValue("symbolFont", (Object) repl);
                out.setValue("originalSymbolFont", (Object) symbolFont2.getFamilyName());
            }
            else out.setValue("symbolFont", (Object) symbolFont2.getFamilyName());
        }
        return out;
    }

    public final Number getBidiFontSize() {return bidiFontSize;} 

    public final Short getLang() {return lang2;} 

    public final Short getAsianLang() {return asianLang2;} 

    public final Short getBidiLang() {return bidiLang2;} 

    /**
     * Returns the array itself, so changes to it alter the tab stops that sortedBy applies.
     */
    public TabStop[] getChildren() {return children;}

    // Setters ///////////////////////////////////////////////////////////////

    /** Marks this style as used. */
    public final void markUsed() {used = true;} 

    public final void setFont(FontInfo info) {font2 = info;}

    public final void setAsianFont(FontInfo info) {asianFont2 = info;}

    public final void setBidiFont(FontInfo info) {bidiFont2 = info;}

    public final void setEuropeanFont(FontInfo info) {
        europeanFont2 = info;
    }

    public final void setSymbolFont(FontInfo info) {
        symbolFont2 = info;
    }

    public final void setFonts(FontInfo font,
            FontInfo europeanFont, FontInfo asianFont) {
        // All three are replaced together; a null argument clears that font, so the lookups then
        // fall back to the parent or the default.
        font2 = font;
        europeanFont2 = europeanFont;
        asianFont2 = asianFont;
    }

    public final void setBidiFontSize(Number value) {bidiFontSize = value;} 

    public final void setLang(Short value) {lang2 = value;} 

    public final void setAsianLang(Short value) {asianLang2 = value;} 

    public final void setBidiLang(Short value) {bidiLang2 = value;} 

    public final void setWidth(Number value) {width2 = value;} 
}
