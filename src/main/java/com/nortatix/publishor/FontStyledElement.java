/*
 * Adds paragraph-level formatting to a style, namely font size, space before and after, indent,
 * font style and weight, and tab stops, and resolves unset values by inheritance. resolveFontSize
 * climbs through getParent and finally asks a supplied size specification, while indent and
 * spacing climb only through parent4. mergeFrom overlays the non-null size and spacing values of
 * another element, equals compares those same three values on top of the superclass check, and
 * appendParentStyle writes them out as attributes.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

public abstract class FontStyledElement extends AbstractStyle {

    // Fields

    public Byte fontStyle, fontWeight;
    public Number indent, fontSize2;
    public TabStop[] children;
    /** The parent, when it is a paragraph style too. */
    public FontStyledElement parent4;

    /**
     * Reached only through the getters, setters, mergeFrom, equals and the resolve methods.
     */
    private Number spaceAfter3, spaceBefore3;

    // Constructor

    public FontStyledElement(SizeSpecification parent) {
	super(parent);
	// The link is kept only when the parent is of this type, so resolveIndent and the spacing
	// resolvers stop at the first ancestor that is not.
	if (parent instanceof FontStyledElement)
	    parent4 = (FontStyledElement) parent;
    }

    // Methods

    public void appendParentStyle(StringBuffer buffer) {
	super.appendParentStyle(buffer);
	if (fontSize2 != null)
	    buffer.append(" fontSize='" + fontSize2 + "'");
	if (spaceAfter3 != null)
	    buffer.append(" spaceAfter='" + spaceAfter3 + "'");
	if (spaceBefore3 != null)
	    buffer.append(" spaceBefore='" + spaceBefore3 + "'");
    }

    public Number resolveFontSize(SizeSpecification sizes) {
        Number result = fontSize2;
        if (result == null) {
            SizeSpecification parent = getParent();
            if (parent != null)
                result = parent.resolveFontSize(sizes);
            // The supplied sizes are consulted, with a null argument, only after the whole parent
            // chain has produced nothing; if sizes is null as well, the result is null.
            if ((result == null) && (sizes != null))
                result = sizes.resolveFontSize((SizeSpecification) null);
        }
        return result;
    }
    public Number resolveIndent() {
        Number result = indent;
        // For example, if the own indent is null and parent4's indent is 12, the result is 12;
        // with no value anywhere up the chain it is null.
        if ((result == null) && (parent4 != null))
            result = parent4.resolveIndent();
        return result;
    }

    public Number resolveSpaceAfter() {
        Number result = spaceAfter3;
        if ((result == null) && (parent4 != null))
            result = parent4.resolveSpaceAfter();
        return result;
    }

    public Number resolveSpaceBefore() {
        Number result = spaceBefore3;
        if ((result == null) && (parent4 != null))
            result = parent4.resolveSpaceBefore();
        return result;
    }

    public TabStop[] getChildren() {
	return children;
    }

    public boolean equals(Object o) {
	if (!(o instanceof FontStyledElement))
	    return false;
	if (o == this)
	    return true;
	// After the identity shortcut and the superclass check, only the three locally held sizes are
	// compared; indent, font style, font weight and children play no part.
	if (!super.equals(o))
	    return false;
	FontStyledElement s = (FontStyledElement) o;
	if (!ObjectUtil.equalObjects(fontSize2, s.fontSize2))
	    return false;
	if (!ObjectUtil.equalObjects(spaceAfter3, s.spaceAfter3))
	    return false;
	if (!ObjectUtil.equalObjects(spaceBefore3, s.spaceBefore3))
	    return false;
	return true;
    }

    public void copyChildrenFrom(FontStyledElement s) {
        if (s != null) {
            TabStop[] cs = s.children;
            if (cs != null) {
                int n = cs.length;

                // Each non-null tab stop is copied via dup so the two elements do not share
                // TabStop objects, and null slots stay null; if s or its children are null, the
                // current children are left unchanged.
                children = new TabStop[n];
                for (int i = 0; i < n; i++) {
                    TabStop c = cs[i];
                    if (c != null)
                        children[i] = (TabStop) c.dup();
                }
            }
        }
    }

    public void writeLabelAttributes
        (SaxAttributes writer, Boolean labelBold, Boolean labelItalic,
         FontFace labelFontFace)
        throws SAXException {
        if (writer != null) {
            if (labelBold != null) {
                // When bold is requested but the face reports no bold variant, false is written
                // and the requested true is kept under originalLabelBold; a null face counts as
                // supporting bold.
                if ((!labelBold.booleanValue()) ||
                    (labelFontFace == null) ||
                    labelFontFace.hasBold())
                    writer.addValue
                        ("labelBold", (Object) labelBold.toString());
                else {
                    writer.addValue("labelBold", (Object) Boolean.FALSE.toString());
                    writer.addValue
                        ("originalLabelBold", (Object) Boolean.TRUE.toString());
                }
            }
            if (labelItalic != null) {
                // Same rule as for bold: an unsupported italic is written as false, with the
                // requested value kept under originalLabelItalic.
                if ((!labelItalic.booleanValue()) ||
                    (labelFontFace == null) ||
                    labelFontFace.hasItalic())
                    writer.addValue
                        ("labelItalic", (Object) labelItalic.toString());
                else {
                    writer.addValue("labelItalic", (Object) Boolean.FALSE.toString());
                    writer.addValue
                        ("originalLabelItalic", (Object) Boolean.TRUE.toString());
                }
            }
        }
    }

    /**
     * Only non-null values of se overwrite the current ones, so nulls in se leave this element's
     * values in place.
     */
    public final void mergeFrom(FontStyledElement se) {
        if (se != null) {
            if (se.fontSize2 != null)
                fontSize2 = se.fontSize2;
            if (se.spaceAfter3 != null)
                spaceAfter3 = se.spaceAfter3;
            if (se.spaceBefore3 != null)
                spaceBefore3 = se.spaceBefore3;
        }
    }

    // Properties

    public Number getFontSize() {
	return fontSize2;
    }

    public Number getSpaceAfter() {
	return spaceAfter3;
    }

    public Number getSpaceBefore() {
	return spaceBefore3;
    }

    public final void setFontSize(Number fontSize) {
	fontSize2 = fontSize;
    }

    public final void setSpaceAfter(Number spaceAfter) {
	spaceAfter3 = spaceAfter;
    }

    public final void setSpaceBefore(Number spaceBefore3) {
	this.spaceBefore3 = spaceBefore3;
    }

}
