/*
 * Adapts SAX callbacks onto SvgXmlWriter. Start and end element events pass an empty namespace and
 * local name plus a single name that resolveName builds from uri, localName and qName; attributes
 * are wrapped in AttributesWrapper. An InvalidParameterException from name resolution or writing
 * is rethrown as DocParseException. Prefix-mapping ends and skipped entities produce no output.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XmlDocumentHandler extends SvgXmlWriter {
    /**
     * Each constructor passes the orientation flag and the target stream, encoding or writer
     * straight to SvgXmlWriter.
     */
    public XmlDocumentHandler( boolean horizontal ) { super( horizontal ); }
    public XmlDocumentHandler( OutputStream out, String encoding, boolean horizontal )
        throws UnsupportedEncodingException { super( out, encoding, horizontal ); }
    public XmlDocumentHandler( PrintWriter writer, boolean horizontal ) {
        super( writer, horizontal ); }
    public XmlDocumentHandler( Writer writer, boolean horizontal ) {
        super( writer, horizontal ); }

	public void endElement ( String uri, String localName, String qName )
		throws SAXException {
		try { super.endElement( "", "", resolveName( uri, localName, qName ) ); }
		catch ( InvalidParameterException ex ) { throw new DocParseException ( "XMLDocumentHandler:endElement", ex );}
	}

	public void endPrefixMapping( String prefix)
		throws SAXException { }

	public void skippedEntity ( String name )
		throws SAXException { }

	public void startElement ( String uri, String localName, String qName, Attributes attributes )
		throws SAXException {
		try { super.startElement( "", "", resolveName( uri, localName, qName ), new AttributesWrapper( attributes ) ); }
		catch ( InvalidParameterException ex ) { throw new DocParseException ( "XMLDocumentHandler:endElement", ex );}
	}

}
