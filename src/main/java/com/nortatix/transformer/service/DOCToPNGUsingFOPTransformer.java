/*
 * Renders a Word document as PNG by transforming it to XSL-FO and passing the SAX events to a
 * handler from FopHandlerFactory built with the canvas configuration. The stylesheet name comes
 * from getTransformerName, since getBaseName and getInputName both throw. resolveEmbeddedMode
 * accepts mode 1, or the one mode that matches whether a component ID is set. createResult
 * configures the factory's fonts and work directory before building the handler.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.ExportMode;
import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontPath;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.publishor.FopHandlerFactory;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerParameters;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.ContentHandler;

/**
 * Microsoft Office Word/XMSW to 
 * via XSL-FO Portable Network Graphics transformer
 * 
 *
 */
public class DOCToPNGUsingFOPTransformer extends DOCTransformer
{ 
    public byte getDefaultEmbeddedMode()
    { 
	return 0;
    }

    /** The base name (of the JAXP transformer) */
    public String getBaseName()
    {
	// Throws unconditionally; the stylesheet name is resolved in getTransformerName.
	throw new RuntimeException
	    ( "DOCToPNGTransformer:getDefaultJAXPTransformerName:"
	      + "No default JAXP transformer name" );
    }

    /**
     * Jaxp name by export mode:
     * @see #resolveName( TransformerParameters, TransformerInput, 
     *                                String, String )
     */
    public String getTransformerName
	( TransformerParameters data, TransformerInput dynaData )
    {
	// With a component ID set there is no stylesheet name; otherwise resolveName is given both the
	// plain and the dynamic-data names.
	return data.getComponentID() != null
	    ? null
	    : resolveName( data, dynaData, "xmsw-xslfo", "xmsw-dd-xslfo" );
    }

    /** The dynamic data base name (of the JAXP transformer) */
    public String getInputName()
    {
	throw new RuntimeException
	    ( "DOCToPNGTransformer:getDynamicDataJAXPTransformName:"
	      + "No default dynamic data JAXP transformer name" );
    }

    /**
     * Resolve export mode for streamable output.
     */
    public byte resolveEmbeddedMode
	( TransformerParameters data, byte mode )
	throws TransformerException
    { 
	byte    result;
	try {
	    // mode is the fallback used when the request has no export mode; taken from
	    // getDefaultEmbeddedMode it is 0.
	    result = data.getEmbeddedExportMode( mode );
	    // Mode 1 is returned without further checks.
	    if ( result != 1 ) {
		// The expected mode is 10 when a component ID is set and 5 otherwise.
		int expected =
		    ( data.getComponentID() != null
		      ? 10
		      : 5 );
		// A mode of 0 becomes the expected one; for example, 0 without a component ID resolves to
		// 5.
		if ( result == 0 ) {
		    result = (byte)expected;
		}
		else if ( result != expected ) {
		    String ract = (String)
			ExportMode.EXPORTMODE_INDEX.index( result );
		    String exct = (String)
			ExportMode.EXPORTMODE_INDEX.index( expected );
		    String msg = "DOCToPNGTransformer:getExportMode:"
			+ "Invalid export mode '" 
			+ ract + "' (expected '" + exct + "')";
		    throw new TransformerException( msg );
		}
	    }	    
	}
	catch ( NotFoundException notFound ) {
	    throw new TransformerException
		( "DOCToPNGTransformer:getExportMode:"
		  + "Invalid export mode", notFound );
	}
	return result;
    }

    public Result createResult
	( TransformerParameters options, OutputStream output, 
	  TransformerLog log )
	throws TransformerException
    { 
	try {
	    boolean          usePrototype = options.getDisableJAXPTemplates();
	    // Read inside the outer try, so a failure here aborts with a TransformerException, unlike
	    // the font setup below, which is only logged.
	    PageConfiguration canvasConfig = options.getCanvasConfiguration();
	    try {
		FontPath path = options.getFontPath();
		FopHandlerFactory.setFontFaceCache
		    ( path != null ? path.getFontFaceCache() : null );
		FopHandlerFactory.setWorkDirectory
		    ( options.getWorkDirectory() );
	    }
	    catch ( Exception ignore ) {
		if ( log != null ) {
		    ((Logger)log).info( "DOCToPNGTransformer:getResult:"
			      + "Raster transformer configuration failed", ignore );
		}
	    } 
	    ContentHandler handler = 
		FopHandlerFactory.createHandler
		( output, (Logger)log, null, null, canvasConfig, usePrototype );
	    
	    return new SAXResult( handler );
	}
	catch ( Exception ex ) {
	    throw new TransformerException( ex );
	}
    }

    public String getRightLabel()
    {
	return "image/png";
    }

    public String getRightId()
    {
	return "png";
    }

    public String getVersion()
    {
	return "$Revision: 1.10 $";
    }
}
