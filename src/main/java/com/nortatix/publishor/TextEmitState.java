package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * The text state of a {@link MSParserTextHandler}: the font face the text
 * is written in and the advance a hyphen adds at a line end. It writes the
 * special characters of Word text (paragraph ends, tabs, breaks, field
 * marks, hyphens) as elements or as their text. States nest: the parser
 * pushes one for each part of the document it enters.
 */
public class TextEmitState
{
    /** The state this one was pushed on, or null. */
    public TextEmitState parent;

    /** The advance a hyphen adds when the line breaks at it. */
    public float hyphenAdvance;

    /** The font face the text is written in, or null. */
    public FontFace fontFace;

    /** The parser the text goes to. */
    public final MSParserTextHandler handler;

    /** The namespace of the elements written. */
    public final String namespaceURI;

    private final SaxAttributes attributes = new SaxAttributes();

    public TextEmitState(MSParserTextHandler handler, String namespaceURI)
    {
        this.handler = handler;
        this.namespaceURI = namespaceURI;
    }

    /**
     * The index into {@link MSParserTextHandler#ELEMENT_NAMES} of a Word
     * special character, or -1 when the character is none.
     */
    public static int getSpecialIndex(char c)
    {
        switch (c)
        {
        case '\u0007': return MSParserTextHandler.CELL_MARK;
        case '\t': return MSParserTextHandler.TAB;
        case '\u000b': return MSParserTextHandler.HARD_LINE_BREAK;
        case '\u000c': return MSParserTextHandler.PAGE_BREAK;
        case '\r': return MSParserTextHandler.PARAGRAPH_END;
        case '\u000e': return MSParserTextHandler.COLUMN_BREAK;
        case '\u0013': return MSParserTextHandler.FIELD_BEGIN;
        case '\u0014': return MSParserTextHandler.FIELD_SEPARATOR;
        case '\u0015': return MSParserTextHandler.FIELD_END;
        case '\u001e': return MSParserTextHandler.NON_BREAKING_HYPHEN2;
        case '\u001f': return MSParserTextHandler.NON_REQUIRED_HYPHEN;
        case '-': return MSParserTextHandler.BREAKING_HYPHEN;
        case '\u00a0': return MSParserTextHandler.NON_BREAKING_SPACE;
        default: return -1;
        }
    }

    /**
     * Writes a character the parser does not buffer: a Word special
     * character as its element (line break mode {@link MSParserTextHandler#MODE_FOUR},
     * and in any mode the tab, the breaks and Word's hyphens, which have
     * elements of the XMSW vocabulary) or as its text, any other character
     * as text of its own.
     */
    public void emitSpecialCharacter(char c, Map textAttributes, boolean deleted,
                                     byte lineBreakMode, boolean justifiable)
        throws SAXException
    {
        int index = getSpecialIndex(c);
        if (index >= 0)
        {
            String text = MSParserTextHandler.ELEMENT_TEXTS[index];
            boolean measured = index != MSParserTextHandler.FIELD_BEGIN
                && index != MSParserTextHandler.FIELD_SEPARATOR
                && index != MSParserTextHandler.FIELD_END
                && index != MSParserTextHandler.PARAGRAPH_END
                && index != MSParserTextHandler.PAGE_BREAK
                && index != MSParserTextHandler.COLUMN_BREAK;
            Float advance = measured && textAttributes != null
                ? new Float(handler.computeTextAdvance(text, textAttributes, true)) : null;
            if (lineBreakMode == MSParserTextHandler.MODE_FOUR || hasElement(index))
                emitSpecialElement(deleted, index, advance);
            else if (text.length() > 0)
                handler.emitCharacters(text.toCharArray(), 0, text.length(),
                    advance != null ? advance.floatValue() : 0f, false, textAttributes);
        }
        else if (c >= ' ')
        {
            String text = String.valueOf(c);
            float advance = textAttributes != null
                ? handler.computeTextAdvance(text, textAttributes, false) : 0f;
            handler.emitCharacters(new char[] { c }, 0, 1, advance, justifiable, textAttributes);
        }
    }

    /** Whether a special character is written as its element in every line break mode. */
    private static boolean hasElement(int index)
    {
        switch (index)
        {
        case MSParserTextHandler.TAB:
        case MSParserTextHandler.HARD_LINE_BREAK:
        case MSParserTextHandler.PAGE_BREAK:
        case MSParserTextHandler.COLUMN_BREAK:
        case MSParserTextHandler.NON_BREAKING_HYPHEN2:
        case MSParserTextHandler.NON_REQUIRED_HYPHEN:
            return true;
        default:
            return false;
        }
    }

    /**
     * Writes the empty element of a special character as XMSW has it: a
     * tab element, or a break element whose breakType is the name of the
     * character. In line break mode {@link MSParserTextHandler#MODE_FOUR}
     * it carries its advance; hyphens also the advance they add at a line
     * end.
     */
    public void emitSpecialElement(boolean deleted, int index, Float advance)
        throws SAXException
    {
        String name = index == MSParserTextHandler.TAB ? "tab" : "break";
        attributes.clear();
        if (index != MSParserTextHandler.TAB)
            attributes.addValue("breakType", (Object) MSParserTextHandler.ELEMENT_NAMES[index]);
        boolean measured = handler.lineBreakMode == MSParserTextHandler.MODE_FOUR;
        if (advance != null && measured)
            attributes.addValue("advance", advance);
        if (index == MSParserTextHandler.BREAKING_HYPHEN
            || index == MSParserTextHandler.NON_REQUIRED_HYPHEN)
        {
            if (measured)
                attributes.addValue("lineEndAdvance", new Float(hyphenAdvance));
            hyphenAdvance = 0f;
        }
        if (deleted)
            attributes.addValue("deleted", Boolean.TRUE);
        handler.emitStartElement(namespaceURI, name, name, attributes);
        handler.emitEndElement(namespaceURI, name, name);
    }

    /**
     * Switches the text to another font face: the text buffered so far is
     * written in the face it was measured with, then the face changes.
     *
     * @param face the new face
     * @param buffer the text buffered under the current face; emptied
     * @param position the character position of the change in the document
     * @param fonts the font configuration, for the default face
     */
    public void changeFontFace(FontFace face, StringBuffer buffer, long position,
                               FontConfiguration fonts)
        throws SAXException
    {
        if (buffer != null && buffer.length() > 0)
        {
            float advance = 0f;
            FontFace current = fontFace;
            if (current == null && fonts != null)
                try
                {
                    current = fonts.getDefaultFontFace();
                }
                catch (Throwable t) { }
            // Measured at the default size of 12 points, as MSParserTextHandler.estimateTextAdvance does.
            if (current != null)
                for (int i = 0; i < buffer.length(); i++)
                    advance += current.getAdvance(buffer.charAt(i), 12f);
            String text = buffer.toString();
            handler.emitCharacters(text.toCharArray(), 0, text.length(), advance, false, null);
            buffer.setLength(0);
        }
        fontFace = face;
    }
}
