package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.SAXException;

/**
 * Markup writer that produces XHTML output with an HTML 4.01 Transitional
 * doctype.
 */
public class XhtmlWriter extends MarkupWriter
{

    /**
     * Construct an XHTML writer.
     */
    public XhtmlWriter( boolean preserveSpace )
    {
        super( true, preserveSpace );
    }


    /**
     * Construct an XHTML writer on the given stream and encoding.
     */
    public XhtmlWriter(OutputStream out, String encoding,
        boolean preserveSpace ) throws UnsupportedEncodingException
    {
        super( true, out, encoding, preserveSpace );
    }



    /**
     * Construct an XHTML writer on the given writer.
     */
    public XhtmlWriter( Writer writer, boolean preserveSpace )
    {
        super( true, writer, preserveSpace );
    }


    /**
     * Construct an XHTML writer using the provided PrintWriter.
     */
    public XhtmlWriter( PrintWriter writer, boolean preserveSpace )
    {
        // Unlike the other constructors, no leading true is passed here.
        super( writer, preserveSpace );
    }


    /**
     * A compile-time constant, so classes that read it get the text copied in when they are
     * compiled.
     */
    public static final String doctype =
        "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" +
         " \"http://www.w3.org/TR/html4/loose.dtd\">";


    public String getDoctype()
    {
        return doctype;
    }


    public void endCDATA() throws SAXException
    {
        // Write the XHTML-style end CDATA marker
        try {
            getWriter().write("]]>");
            // Both flags change only after the marker is written. A failed write leaves the writer
            // in its CDATA state.
            inCdata = false;
            cdataPending = false;
        }
        catch( IOException e ) {
            throw new ContentHandlerException(
                "XHTMLContentHandler:endCDATA", e );
        }
    }

    public void startCDATA() throws SAXException
    {
        // Write the XHTML-style start CDATA marker
        try {
            getWriter().write("<![CDATA[");
            // Set only after the marker is written. cdataPending is left alone here and reset only
            // by endCDATA.
            inCdata = true;
        }
        catch( IOException e ) {
            throw new ContentHandlerException(
                "XHTMLContentHandler:startCDATA", e );
        }
    }
}
