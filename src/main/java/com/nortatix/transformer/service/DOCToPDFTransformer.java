/*
 * Publishes a parsed Word document as PDF through a document step from ItextFactory, defaulting
 * the embedded mode to 4. The rendering hints turn on font embedding and orientation normalisation
 * and point the font path at the afm location under the requested font path.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.font.FontPath;
import com.nortatix.publishor.ItextFactory;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCContentHandlerTransformer;

import java.io.IOException;

/**
 * A Microsoft Office Word to Adobe Portable Document Format transformer
 *
 */
public class DOCToPDFTransformer extends DOCContentHandlerTransformer
{ 
    public byte getDefaultEmbeddedMode()
    {
	return 4;
    }

    public TransformerParameters withRenderingHints
	( TransformerParameters handle ) 
	throws TransformerException
    { 
	TransformerParameters result = super.withRenderingHints( handle );
	try {
	    // The requested path is read from handle, made a string and joined with afm by
	    // FontPath.concat; an IOException from this aborts with a tagged TransformerException.
	    String side =
		FontPath.concat
		( Strings.toString( handle.getFontPath() ), 
		  "afm" );
	    // Configure
	    result.setFontEmbedding( true );
	    result.setFontPath( side );
	    result.setNormalizeOrientation( true );
	}
	catch ( IOException ioe ) {
	    throw new TransformerException
		( "DOCToPDFTransformer:getDefaults", ioe );
	}
	return result;
    }
    
    public TransformStep transform( 
        TransformerService service, TransformerInput input,
	TransformerOutput output, TransformerParameters data ) 
    {
	// Every call returns a new document step; the arguments are not used.
	return ItextFactory.createDocument();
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
	return "$Revision: 1.34 $";
    }
}
