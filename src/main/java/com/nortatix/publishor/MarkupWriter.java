/*
 * Writes SAX events as markup on the superclass writer. A start tag is left open after its
 * attributes, so getWriter closes it with '>' before any later output, while endElement in XML
 * mode turns it into ' />' instead. Prefix mappings wait in pendingPrefixes until the next start
 * tag writes them as xmlns attributes; rawDepth counts open raw elements to switch off whitespace
 * collapsing; the CDATA flags move from pending to active at the first text. startDocument resets
 * this state for each document.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * Content handler that writes the SAX events it receives as markup:
 * escaped text and attribute values, namespace declarations, comments and
 * CDATA sections, and the doctype of the subclass ({@link #getDoctype})
 * before the first element. In XML mode an element without content is
 * written as an empty-element tag and the XML declaration comes first.
 * Unless space is preserved, runs of whitespace in text outside
 * <code>pre</code>, <code>textarea</code>, <code>script</code> and
 * <code>style</code> are written as one space.
 */
public class MarkupWriter extends StreamContentHandler
implements LexicalHandler
{
    /** Whether the output is XML (else HTML syntax). */
    public boolean xmlMode;

    /** Whether text is written with its whitespace as it came. */
    public boolean preserveSpace;

    /** Inside a CDATA section, whose text is written unescaped. */
    public transient boolean inCdata;

    /** A CDATA section has started but its marker is not written yet. */
    public transient boolean cdataPending;

    /**
     * True once a start tag's name and attributes are written but not its closing '>'.
     */
    private transient boolean startTagOpen;
    /**
     * Set by the first startElement, so the doctype goes out once per document.
     */
    private transient boolean doctypeWritten;
    /**
     * Number of raw elements now open; nested ones each add one, and collapsing applies only at
     * zero.
     */
    private transient int rawDepth;
    /**
     * Prefix and URI pairs, queued because SAX reports them before the startElement they belong
     * to.
     */
    private transient List pendingPrefixes = new ArrayList();

    public MarkupWriter( boolean xmlMode, boolean preserveSpace )
    {
        // The superclass gets the same flag; this copy selects the empty-element and
        // processing-instruction syntax.
        super( xmlMode );
        this.xmlMode = xmlMode;
        this.preserveSpace = preserveSpace;
    }

    public MarkupWriter( boolean xmlMode, OutputStream out, String encoding,
        boolean preserveSpace ) throws UnsupportedEncodingException
    {
        super( xmlMode, out, encoding );
        this.xmlMode = xmlMode;
        this.preserveSpace = preserveSpace;
    }

    public MarkupWriter( boolean xmlMode, Writer writer, boolean preserveSpace )
    {
        super( xmlMode, writer );
        this.xmlMode = xmlMode;
        this.preserveSpace = preserveSpace;
    }

    /** An XML mode writer on the given PrintWriter. */
    public MarkupWriter( PrintWriter writer, boolean preserveSpace )
    {
        this( true, writer, preserveSpace );
    }

    /** The doctype declaration written before the first element, or null. */
    public String getDoctype()
    {
        // Subclasses return the declaration text; startElement writes it followed by a newline.
        return null;
    }

    /**
     * The character stream, after the start tag being written is closed,
     * so that subclasses may write to it directly.
     */
    public Writer getWriter() throws IOException
    {
        // Closing the pending tag here puts any following text, tag, comment or instruction inside
        // the element's content.
        Writer w = super.getWriter();
        if ( startTagOpen ) {
            startTagOpen = false;
            w.write( '>' );
        }
        return w;
    }

    public void startDocument() throws SAXException
    {
        super.startDocument();
        // Clears what an earlier, unfinished document may have left open.
        startTagOpen = false;
        doctypeWritten = false;
        inCdata = false;
        cdataPending = false;
        rawDepth = 0;
        pendingPrefixes.clear();
    }

    public void startPrefixMapping( String prefix, String uri ) throws SAXException
    {
        pendingPrefixes.add( new String[] { prefix, uri } );
    }

    public void startElement( String uri, String localName, String qName,
        Attributes attributes ) throws SAXException
    {
        String name = ( qName != null && qName.length() > 0 ) ? qName : localName;
        try {
            Writer w = getWriter();
            // Only the first element triggers the doctype, so a comment or processing instruction
            // written earlier stays in front of it.
            if ( !doctypeWritten ) {
                doctypeWritten = true;
                String doctype = getDoctype();
                if ( doctype != null ) {
                    w.write( doctype );
                    w.write( '\n' );
                }
            }
            w.write( '<' );
            w.write( name );
            for ( int i = 0; i < pendingPrefixes.size(); i++ ) {
                String[] pm = (String[])pendingPrefixes.get( i );
                // An empty prefix is the default namespace; prefix a with URI u gives xmlns:a="u".
                String att = pm[0].length() == 0 ? "xmlns" : "xmlns:" + pm[0];
                // Skipped when the element's own attributes already carry the declaration, so it
                // is not written twice.
                if ( !hasAttribute( attributes, att ) )
                    writeAttribute( w, att, pm[1] );
            }
            // Cleared so the mappings belong to this element only.
            pendingPrefixes.clear();
            if ( attributes != null ) {
                for ( int i = 0; i < attributes.getLength(); i++ ) {
                    String an = attributes.getQName( i );
                    // Falls back to the local name when no qualified name is reported.
                    if ( an == null || an.length() == 0 )
                        an = attributes.getLocalName( i );
                    writeAttribute( w, an, attributes.getValue( i ) );
                }
            }
            // Left open so that an element ending at once can still become an empty-element tag.
            startTagOpen = true;
            // Counted after the tag is written, so the element's own text is not collapsed.
            if ( isRawElement( name ) )
                rawDepth++;
        }
        catch ( IOException e ) {
            throw new ContentHandlerException( "MarkupWriter:startElement", e );
        }
    }

    public void endElement( String uri, String localName, String qName )
        throws SAXException
    {
        String name = ( qName != null && qName.length() > 0 ) ? qName : localName;
        try {
            // The rawDepth check keeps an unmatched end tag from driving the count below zero.
            if ( isRawElement( name ) && rawDepth > 0 )
                rawDepth--;
            // The superclass writer is taken directly so the open tag is not closed before
            // choosing the empty-element form.
            Writer w = super.getWriter();
            if ( startTagOpen && xmlMode ) {
                startTagOpen = false;
                w.write( " />" );
                return;
            }
            // In HTML mode getWriter closes the open tag first, so an empty element becomes
            // <p></p>.
            w = getWriter();
            w.write( "</" );
            w.write( name );
            w.write( '>' );
        }
        catch ( IOException e ) {
            throw new ContentHandlerException( "MarkupWriter:endElement", e );
        }
    }

    public void characters( char[] ch, int start, int length ) throws SAXException
    {
        try {
            Writer w = getWriter();
            // The opening marker waits for text, so a CDATA section without text writes nothing.
            if ( cdataPending ) {
                cdataPending = false;
                inCdata = true;
                w.write( "<![CDATA[" );
            }
            if ( inCdata ) {
                String s = new String( ch, start, length );
                // Each ']]>' ends the section and starts a new one between ']]' and '>': 'a]]>b'
                // becomes 'a]]]]><![CDATA[>b'.
                w.write( replaceAll( s, "]]>", "]]]]><![CDATA[>" ) );
                return;
            }
            // Collapsing is off while preserveSpace is set or any raw element is open.
            boolean collapse = !preserveSpace && rawDepth == 0;
            // Reset on each call, so whitespace split across two calls can yield two spaces.
            boolean lastSpace = false;
            for ( int i = start; i < start + length; i++ ) {
                char c = ch[i];
                // Each run of whitespace becomes one space: 'a \n\t b' is written as 'a b'.
                if ( collapse && Character.isWhitespace( c ) ) {
                    if ( !lastSpace )
                        w.write( ' ' );
                    lastSpace = true;
                    continue;
                }
                lastSpace = false;
                writeEscaped( w, c, false );
            }
        }
        catch ( IOException e ) {
            throw new ContentHandlerException( "MarkupWriter:characters", e );
        }
    }

    public void ignorableWhitespace( char[] ch, int start, int length )
        throws SAXException
    {
        // Goes through the same collapsing as any other text.
        characters( ch, start, length );
    }

    public void processingInstruction( String target, String data )
        throws SAXException
    {
        try {
            Writer w = getWriter();
            w.write( "<?" );
            w.write( target );
            if ( data != null && data.length() > 0 ) {
                w.write( ' ' );
                w.write( data );
            }
            // In HTML mode the instruction ends with '>' alone.
            w.write( xmlMode ? "?>" : ">" );
        }
        catch ( IOException e ) {
            throw new ContentHandlerException( "MarkupWriter:processingInstruction", e );
        }
    }

    // LexicalHandler

    public void startDTD( String name, String publicId, String systemId )
        throws SAXException
    {
    }

    public void endDTD() throws SAXException
    {
    }

    public void startEntity( String name ) throws SAXException
    {
    }

    public void endEntity( String name ) throws SAXException
    {
    }

    public void startCDATA() throws SAXException
    {
        // The marker itself is written by characters when text arrives.
        cdataPending = true;
    }

    public void endCDATA() throws SAXException
    {
        try {
            // The closing marker is written only if characters wrote the opening one.
            if ( inCdata )
                getWriter().write( "]]>" );
        }
        catch ( IOException e ) {
            throw new ContentHandlerException( "MarkupWriter:endCDATA", e );
        }
        inCdata = false;
        cdataPending = false;
    }

    public void comment( char[] ch, int start, int length ) throws SAXException
    {
        try {
            Writer w = getWriter();
            // The text is rewritten repeatedly below, because one pass turns '---' into '- --',
            // which still holds '--'.
            String s = new String( ch, start, length );
            // "--" may not occur inside a comment
            while ( s.indexOf( "--" ) >= 0 )
                s = replaceAll( s, "--", "- -" );
            // A trailing '-' would run into the closing '-->' as '--->', so a space follows it.
            if ( s.endsWith( "-" ) )
                s = s + " ";
            w.write( "<!--" );
            w.write( s );
            w.write( "-->" );
        }
        catch ( IOException e ) {
            throw new ContentHandlerException( "MarkupWriter:comment", e );
        }
    }

    /**
     * Matches qualified names only; null attributes contain nothing.
     */
    private static boolean hasAttribute( Attributes attributes, String qName )
    {
        if ( attributes != null ) {
            for ( int i = 0; i < attributes.getLength(); i++ ) {
                if ( qName.equals( attributes.getQName( i ) ) )
                    return true;
            }
        }
        return false;
    }

    /**
     * A null value is written as an empty value, name="".
     */
    private void writeAttribute( Writer w, String name, String value )
        throws IOException
    {
        w.write( ' ' );
        w.write( name );
        w.write( "=\"" );
        if ( value != null ) {
            for ( int i = 0; i < value.length(); i++ )
                writeEscaped( w, value.charAt( i ), true );
        }
        w.write( '"' );
    }

    /**
     * Inside attribute values quotes are escaped and newline, carriage return and tab become
     * references such as &#9;, so attribute-value normalization does not turn them into spaces.
     */
    private static void writeEscaped( Writer w, char c, boolean attribute )
        throws IOException
    {
        switch ( c ) {
        case '&':
            w.write( "&amp;" );
            break;
        case '<':
            w.write( "&lt;" );
            break;
        case '>':
            w.write( "&gt;" );
            break;
        case '"':
            if ( attribute )
                w.write( "&quot;" );
            else
                w.write( c );
            break;
        case '\n':
        case '\r':
        case '\t':
            if ( attribute )
                w.write( "&#" + (int)c + ";" );
            else
                w.write( c );
            break;
        default:
            // Other control characters below 0x20 are dropped.
            if ( c < 0x20 )
                break; // not allowed in XML
            w.write( c );
        }
    }

    /**
     * Replaces matches left to right without rescanning inserted text: '----' with '--' replaced
     * by '- -' gives '- -- -'.
     */
    private static String replaceAll( String s, String from, String to )
    {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        for ( int i = s.indexOf( from ); i >= 0; i = s.indexOf( from, start ) ) {
            sb.append( s.substring( start, i ) ).append( to );
            start = i + from.length();
        }
        return sb.append( s.substring( start ) ).toString();
    }

    private static boolean isRawElement( String name )
    {
        // Ignores case and any prefix, so both 'PRE' and 'h:pre' count.
        String n = name.toLowerCase();
        int colon = n.indexOf( ':' );
        if ( colon >= 0 )
            n = n.substring( colon + 1 );
        return n.equals( "pre" ) || n.equals( "textarea" )
            || n.equals( "script" ) || n.equals( "style" );
    }
}
