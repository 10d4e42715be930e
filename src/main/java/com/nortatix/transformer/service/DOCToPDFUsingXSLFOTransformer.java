/*
 * Turns a Word document into XSL-FO with the xmsw-xslfo stylesheets, or xmsw-dd-xslfo for dynamic
 * data, and feeds the result as SAX events to a PDF content handler. newParser enables namespace
 * prefixes on the parser built by the superclass. createResult configures the PDF factory's font
 * cache and work directory before building the handler. Embedded images default to mode 5.
 */
package com.nortatix.transformer.service;

import com.nortatix.font.FontPath;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.xml.factory.PDFContentHandlerFactory;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.ContentHandler;

/**
 * Microsoft Office Word/XMSW to 
 * via XSL-FO Adobe Portable Document Format transformer
 * 
 *
 */
public class DOCToPDFUsingXSLFOTransformer extends DOCToXMSWTransformer
{ 
    public AbstractParser newParser( TransformerInput      input,
					TransformerParameters data,
					TransformerOutput     output, 
					TransformerLog        console, 
					byte                  exportMode, 
					byte                  exportContext )
					throws TransformerException
    {
	try {
	    AbstractParser parser = 
		super.newParser( input, data, output, console, exportMode, 
		    exportContext );
	    // Parse XMLNS as prefixes
	    parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", true );
	    return parser;
	}
	catch ( Exception ex ) {
	    throw new TransformerException( ex );
	}
    }
    
    public byte getDefaultEmbeddedMode()
    { 
	return 5;
    }
    
    /** The base name (of the JAXP transformer) */
    public String getBaseName()
    {
	return "xmsw-xslfo";
    }
    /** The dynamic data base name (of the JAXP transformer) */
    public String getInputName()
    {
	return "xmsw-dd-xslfo";
    }

    public Result createResult
	( TransformerParameters options, OutputStream output, 
	  TransformerLog log )
	throws TransformerException
    {
	try {
	    // The flag is passed on to the handler factory as usePrototype.
	    boolean       usePrototype = options.getDisableJAXPTemplates();
	    try {
		FontPath path = options.getFontPath();
		// These setters act on the factory class rather than on a handler and run before
		// createHandler. A failure here is only logged at info level, or dropped when log is null,
		// and the handler is still created.
		PDFContentHandlerFactory.setFontFaceCache
		    ( path != null ? path.getFontFaceCache() : null );
		PDFContentHandlerFactory.setWorkDirectory
		    ( options.getWorkDirectory() );
	    }
	    catch ( Exception ignore ) {
		if ( log != null ) {
		    ((Logger)log).info( "DOCToPDFTransformer:getResult:"
			      + "PDF transformer configuration failed", ignore );
		}
	    }
	    // log is cast to Logger, so a log of another type fails here and is wrapped as a
	    // TransformerException.
	    ContentHandler handler = 
		PDFContentHandlerFactory.createHandler
		( output, (Logger)log, null, null, usePrototype );
	    
	    // Wrapping the handler in a SAXResult lets the JAXP transformation stream its events
	    // straight into it.
	    return new SAXResult( handler );
	}
	catch ( Exception ex ) {
	    throw new TransformerException( ex );
	}
    }

    public String getRightLabel()
    {
	return "application/pdf";
    }

    public String getRightId()
    {
	return "pdf";
    }

    public String getVersion()
    {
	return "$Revision: 1.10 $";
    }
}
