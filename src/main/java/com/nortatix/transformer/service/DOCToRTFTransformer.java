package com.nortatix.transformer.service;

import com.nortatix.publishor.RtfUnicodeWriter;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerParameters;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

/**
 * A Microsoft Office Word to Rich Text Format transformer
 * via JAXP
 *
 */
public class DOCToRTFTransformer extends DOCToXMSWTransformer
{
    /** The base name (of the JAXP transformer) */
    public String getBaseName()
    {
	return "xmsw-rtf";
    }
    /** The dynamic data base name (of the JAXP transformer) */
    public String getInputName()
    {
	return "xmsw-dd-rtf";
    }
    public String getRightLabel()
    {
	return "application/rtf";
    }

    public String getRightId()
    {
	return "rtf";
    }

    public String getVersion()
    {
	return "$Revision: 1.13 $";
    }

    /**
     * The RTF text of the stylesheet is written in ASCII, with the
     * characters past it as RTF Unicode escapes (unless the parameters
     * give a result factory of their own).
     */
    public Result createResult
	( TransformerParameters options, OutputStream output, 
	  TransformerLog log )
	throws TransformerException
    {
	// A result factory in the parameters takes precedence. The ASCII writer is used only without
	// one.
	if ( options.getResultFactory() != null ) {
	    return super.createResult( options, output, log );
	}
	try {
	    // Any failure while building the writer chain is rewrapped as a TransformerException.
	    return new StreamResult
		( new RtfUnicodeWriter( new OutputStreamWriter( output, "US-ASCII" ) ) );
	}
	catch ( Exception ex ) {
	    throw new TransformerException( ex );
	}
    }
}
