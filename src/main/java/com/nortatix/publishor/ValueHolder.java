package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Holds a style property and the paragraph styles of an item that is written out when its
 * paragraph ends.
 */
public interface ValueHolder
    {
    public StyleProperty getValue();
    public void setValue(StyleProperty value);

    /** The style of the held item, or null. */
    public ParagraphStyle getStyle();
    public void setStyle(ParagraphStyle style);

    /** The style held for a list level, or null. */
    public ParagraphStyle getHeldStyle();
    public void setHeldStyle(ParagraphStyle style);

    /** Writes the held item at the end of its paragraph. */
    public void apply(ParagraphEndEvent event) throws SAXException;
    }
