package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Passes the events of a parser on to a content handler and keeps, for the
 * text written last, its advance and the advance of the spaces it ends
 * with, so that a hyphen at the end of a justified line does not count the
 * space before it.
 */
public class JustificationHandler extends XMLFilterImpl
{
    /** Whether each page goes to an output of its own: a page break ends the text. */
    private final boolean separatePages;

    /** The advance of the text passed with the next characters. */
    private float textAdvance;

    /** The text attributes of the next characters. */
    private Map textAttributes;

    /** Whether the next characters may be stretched for justification. */
    private boolean justifiable;

    /** The advance of the spaces the last justifiable text ends with, or null. */
    private Float trailingAdvance;

    /** The advance of the last text written. */
    private float lastAdvance;

    /**
     * @param handler the handler the events go to
     * @param separatePages whether a page break ends the text
     */
    public JustificationHandler(ContentHandler handler, boolean separatePages)
    {
        this.separatePages = separatePages;
        setContentHandler(handler);
    }

    public void setTextAdvance(float advance)
    {
        textAdvance = advance;
    }

    public void setTextAttributes(Map attributes)
    {
        textAttributes = attributes;
    }

    public Map getTextAttributes()
    {
        return textAttributes;
    }

    public void setJustifiable(boolean justifiable)
    {
        this.justifiable = justifiable;
    }

    /** The advance of the spaces the last justifiable text ended with, or null when it ended with none. */
    public Float getTrailingAdvance()
    {
        return trailingAdvance;
    }

    /** The advance of the last text written. */
    public float getLastAdvance()
    {
        return lastAdvance;
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        trailingAdvance = null;
        if (length > 0)
        {
            int spaces = 0;
            for (int i = start + length - 1; i >= start && ch[i] == ' '; i--)
                spaces++;
            // The spaces share the advance of the text in proportion to their number.
            if (justifiable && spaces > 0)
                trailingAdvance = new Float(textAdvance * spaces / length);
            lastAdvance = textAdvance;
        }
        textAdvance = 0f;
        justifiable = false;
        super.characters(ch, start, length);
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
        throws SAXException
    {
        if ("paragraphEnd".equals(localName) || "hardLineBreak".equals(localName)
            || (separatePages && "pageBreak".equals(localName)))
        {
            trailingAdvance = null;
            lastAdvance = 0f;
        }
        super.startElement(uri, localName, qName, atts);
    }
}
