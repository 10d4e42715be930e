package com.nortatix.publishor;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Passes the events of a parser on to a content handler and keeps, for the
 * text written last, the advance of the spaces it ends with, so that a hyphen at the end of a justified line does not count the
 * space before it. When the parser gives the line widths of a paragraph,
 * the runs (c elements) of the paragraph are broken into lines (l elements
 * with their lAttributes) at the break positions the parser marks.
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

    /**
     * @param handler the handler the events go to
     * @param separatePages whether a page break ends the text
     */
    public JustificationHandler(ContentHandler handler, boolean separatePages)
    {
        this.separatePages = separatePages;
        setContentHandler(handler);
    }

    /**
     * Identity transform, anti-aliased, fractional metrics: line metrics are measured unrounded
     * and independent of any device.
     */
    private static final FontRenderContext FONT_CONTEXT = new FontRenderContext(null, true, true);

    /**
     * The width of the first line and of the other lines of the paragraph
     * being broken, its line spacing, and how far the area of its lines
     * starts after the start of their line boxes.
     */
    private float firstWidth, width, lineSpacing, inset;

    /** The pieces (text or empty elements) of the paragraph being broken into lines, or null. */
    private List pieces;

    /** The attributes of the open run of the paragraph being broken, or null outside a run. */
    private Attributes runAttributes;

    /** Whether a line may break before the next piece. */
    private boolean breakable;

    /** The alignment of the paragraph being broken (its p element's), or null. */
    private String alignment;

    /** The font size of runs that give none, in points. */
    public float defaultFontSize = 12f;

    /**
     * A piece of a paragraph: text with its advance, or an empty element
     * (tab, break, image), in a run with the given attributes.
     */
    private static class Piece
    {
        Attributes run;
        String text;
        /** The advance of the text and of the spaces it ends with. */
        float advance, trailing;
        String uri, name;
        Attributes attributes;
        boolean breakBefore;
    }

    /**
     * Breaks the runs of the paragraph that follows into lines that fit the
     * given widths (the first line may have another width than the rest),
     * up to the end of the paragraph (p element); lines set right or centre
     * are moved by the inset of their area.
     */
    public void setLineWidths(float firstWidth, float width, float lineSpacing, float inset)
    {
        this.firstWidth = firstWidth;
        this.width = width;
        this.lineSpacing = lineSpacing;
        this.inset = inset;
        pieces = new ArrayList();
        runAttributes = null;
    }

    /** Marks a break position: a line may break before the next text. */
    public void markBreak()
    {
        breakable = true;
    }

    public void setTextAdvance(float advance)
    {
        textAdvance = advance;
    }

    public void setTextAttributes(Map attributes)
    {
        textAttributes = attributes;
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

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        trailingAdvance = null;
        int spaces = 0;
        if (length > 0)
        {
            // Counts spaces back from the end; text made only of spaces counts all of its
            // characters.
            for (int i = start + length - 1; i >= start && ch[i] == ' '; i--)
                spaces++;
            // The spaces share the advance of the text in proportion to their number.
            if (justifiable && spaces > 0)
                trailingAdvance = new Float(textAdvance * spaces / length);
        }
        if (pieces != null && runAttributes != null)
        {
            Piece piece = new Piece();
            piece.run = runAttributes;
            piece.text = new String(ch, start, length);
            piece.advance = textAdvance;
            // Same share as trailingAdvance, but kept even for text that is not justifiable; e.g.
            // "ab  " with advance 20 has 2 spaces and a trailing 10.
            piece.trailing = length > 0 ? textAdvance * spaces / length : 0f;
            // A mark set by markBreak applies to this piece only.
            piece.breakBefore = breakable;
            breakable = false;
            pieces.add(piece);
        }
        else
            super.characters(ch, start, length);
        // Advance and justifiability hold for one characters call and are cleared after it.
        textAdvance = 0f;
        justifiable = false;
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
        throws SAXException
    {
        if (pieces != null)
        {
            if ("c".equals(localName))
            {
                // Copied because a SAX parser may reuse the Attributes object after the call
                // returns.
                runAttributes = new AttributesImpl(atts);
                // A line may always break where a run starts; the c tag is not passed on here,
                // since writeLine writes it again for each line.
                breakable = true;
                return;
            }
            if (runAttributes != null)
            {
                Piece piece = new Piece();
                piece.run = runAttributes;
                piece.uri = uri;
                piece.name = qName;
                // an image keeps its attributes as given: their picture (src) is an object
                piece.attributes = "image".equals(qName) && atts instanceof SaxAttributes ? atts : new AttributesImpl(atts);
                // An element is always a word of its own, since a break is allowed before it and
                // after it.
                piece.breakBefore = true;
                breakable = true;
                pieces.add(piece);
                return;
            }
        }
        // These ends of a line clear the trailing advance, so a hyphen after them does not
        // subtract it.
        if ("paragraphEnd".equals(localName) || "hardLineBreak".equals(localName)
            || (separatePages && "pageBreak".equals(localName)))
        {
            trailingAdvance = null;
        }
        if ("p".equals(localName))
            alignment = atts.getValue("alignment");
        super.startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        if (pieces != null)
        {
            if ("p".equals(localName))
            {
                List list = pieces;
                // Breaking ends with this paragraph, and the next one needs another setLineWidths
                // call; the lines are written before the p end tag passes on below.
                pieces = null;
                runAttributes = null;
                writeLines(list, uri);
            }
            else if ("c".equals(localName))
            {
                // Run ends and the ends of elements inside runs are not passed on: writeLine
                // writes them again around each line.
                runAttributes = null;
                return;
            }
            else if (runAttributes != null)
                return;
        }
        super.endElement(uri, localName, qName);
    }

    /** Whether a piece is a break element of the given type. */
    private static boolean isBreak(Piece piece, String type)
    {
        // Reads piece.attributes, so it is called only for element pieces.
        return "break".equals(piece.name) && type.equals(piece.attributes.getValue("breakType"));
    }

    /**
     * Breaks the pieces of a paragraph into lines: a line breaks before a
     * word (the pieces from one break position to the next) that does not
     * fit, not counting the spaces it ends with, and after a line or page
     * break.
     */
    private void writeLines(List list, String uri)
        throws SAXException
    {
        List line = new ArrayList();
        float used = 0f, visible = 0f;
        float available = firstWidth;
        for (int i = 0; i < list.size();)
        {
            int end = i + 1;
            while (end < list.size() && !((Piece)list.get(end)).breakBefore)
                end++;
            Piece first = (Piece)list.get(i);
            // A line or page break joins the current line and ends it; all following lines use
            // width, not firstWidth.
            if (first.name != null && (isBreak(first, "hardLineBreak") || isBreak(first, "pageBreak")))
            {
                line.add(first);
                writeLine(line, uri, isBreak(first, "pageBreak"), offset(available, visible));
                line = new ArrayList();
                used = visible = 0f;
                available = width;
                i++;
                continue;
            }
            // A word is measured with the advances of its text, not counting the spaces it ends with.
            float full = 0f, w;
            // Example: pieces "ex" (advance 10) and "tra " (advance 20, trailing 5) give full 30
            // and w 25.
            if (first.text != null)
            {
                for (int j = i; j < end; j++)
                    full += ((Piece)list.get(j)).advance;
                w = full - ((Piece)list.get(end - 1)).trailing;
            }
            else
                full = w = "tab".equals(first.name) ? 36f : "image".equals(first.name) && first.attributes.getValue("width") != null ? Float.parseFloat(first.attributes.getValue("width")) : 0f;
            // A word goes on an empty line even when it is wider than the line, so every line
            // holds something; a width of 0 or less never breaks. Example: with available 100 and
            // used 80, a word of w 18 fits and one of 25 starts a new line.
            if (!line.isEmpty() && used + w > available && available > 0f)
            {
                writeLine(line, uri, false, offset(available, visible));
                line = new ArrayList();
                used = 0f;
                available = width;
            }
            for (int j = i; j < end; j++)
                line.add(list.get(j));
            // visible leaves out the spaces of the last word and sets the alignment offset; used
            // keeps them for the next fit test.
            visible = used + w;
            used += full;
            i = end;
        }
        // An empty paragraph still gives one empty line; after a final line or page break no empty
        // line follows.
        if (!line.isEmpty() || list.isEmpty())
            writeLine(line, uri, false, offset(available, visible));
    }

    /**
     * The offset of a line of the given width from the start of its line
     * box, by the alignment of its paragraph: the free width of the
     * available width for right, half of it for centre, none for left.
     */
    private float offset(float available, float visible)
    {
        // Without a positive width there is no free space to align in.
        if (available <= 0f)
            return 0f;
        // Example: available 200, visible 150 and inset 10 give 60 for right and 35 for centre;
        // other alignments get no inset. A line wider than its area gets a negative offset, which
        // writeLine leaves out.
        if ("right".equals(alignment))
            return inset + available - visible;
        if ("center".equals(alignment))
            return inset + (available - visible) / 2;
        return 0f;
    }

    /** The AWT font of a run, for its line metrics. */
    private java.awt.Font fontOf(Attributes atts)
    {
        String family = atts != null ? atts.getValue("font") : null;
        String size = atts != null ? atts.getValue("fontSize") : null;
        int style = java.awt.Font.PLAIN;
        if (atts != null && "true".equals(atts.getValue("bold")))
            style |= java.awt.Font.BOLD;
        if (atts != null && "true".equals(atts.getValue("italic")))
            style |= java.awt.Font.ITALIC;
        float points = defaultFontSize;
        try
        {
            if (size != null)
                points = Float.parseFloat(size);
        }
        catch (NumberFormatException e)
        {
            // keep the default size
        }
        // Built at size 1 and then derived, because the constructor takes only whole sizes and
        // fontSize may be fractional.
        return new java.awt.Font(family != null ? family : "Serif", style, 1).deriveFont(points);
    }

    /** Writes one line: its pieces, runs of equal attributes joined, then its metrics and its offset (x0). */
    private void writeLine(List line, String uri, boolean pageBreak, float offset)
        throws SAXException
    {
        super.startElement(uri, "l", "l", new AttributesImpl());
        float ascent = 0f, descent = 0f, leading = 0f;
        Attributes open = null;
        for (int i = 0; i < line.size(); i++)
        {
            Piece piece = (Piece)line.get(i);
            // Runs are joined by identity: pieces from one c element share its Attributes object,
            // while separate c elements stay apart even with equal values.
            if (open != piece.run)
            {
                if (open != null)
                    super.endElement(uri, "c", "c");
                open = piece.run;
                super.startElement(uri, "c", "c", open);
            }
            if (piece.text != null)
                super.characters(piece.text.toCharArray(), 0, piece.text.length());
            else
            {
                super.startElement(piece.uri, piece.name, piece.name, piece.attributes);
                super.endElement(piece.uri, piece.name, piece.name);
                // a picture stands on the baseline: the line is as tall as it
                if ("image".equals(piece.name) && piece.attributes.getValue("height") != null)
                    ascent = Math.max(ascent, Float.parseFloat(piece.attributes.getValue("height")));
            }
            // Every piece, images included, also counts the font metrics of its run; "Xg" is only
            // a sample string for the metrics.
            LineMetrics metrics = fontOf(piece.run).getLineMetrics("Xg", FONT_CONTEXT);
            ascent = Math.max(ascent, metrics.getAscent());
            descent = Math.max(descent, metrics.getDescent());
            leading = Math.max(leading, metrics.getLeading());
        }
        if (open != null)
            super.endElement(uri, "c", "c");
        // An empty line takes the metrics of the default font, not zeros.
        if (line.isEmpty())
        {
            LineMetrics metrics = fontOf(null).getLineMetrics("Xg", FONT_CONTEXT);
            ascent = metrics.getAscent();
            descent = metrics.getDescent();
            leading = metrics.getLeading();
        }
        // Example: ascent 10, descent 3, leading 1 and lineSpacing 1.5 give 21; a spacing of 0 or
        // less counts as 1.
        float height = (ascent + descent + leading) * (lineSpacing > 0f ? lineSpacing : 1f);
        SaxAttributes atts = new SaxAttributes();
        // Attributes from a subclass come before the metrics in lAttributes.
        addLineAttributes(atts, height, pageBreak);
        atts.addValue("lineHeight", (Object)AbstractParser.formatFloat(height));
        atts.addValue("ascent", (Object)AbstractParser.formatFloat(ascent));
        atts.addValue("descent", (Object)AbstractParser.formatFloat(descent));
        atts.addValue("leading", (Object)AbstractParser.formatFloat(leading));
        // x0 appears only for right or centred lines that fit their area.
        if (offset > 0f)
            atts.addValue("x0", (Object)AbstractParser.formatFloat(offset));
        // lAttributes is written empty, after the content of the line and still inside l.
        super.startElement(uri, "lAttributes", "lAttributes", atts);
        super.endElement(uri, "lAttributes", "lAttributes");
        super.endElement(uri, "l", "l");
    }

    /**
     * Adds the attributes a parser gives a line of the given height before
     * its metrics (e.g. a page break before it); pageBreak tells that the
     * line ends with a page break. Adds none.
     */
    protected void addLineAttributes(SaxAttributes atts, float height, boolean pageBreak)
        throws SAXException
    {
    }
}
