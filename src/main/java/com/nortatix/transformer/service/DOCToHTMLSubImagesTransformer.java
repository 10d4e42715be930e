/*
 * Renders a Word document as HTML with images through a PageWriter, forcing embedded export mode 4
 * in the rendering hints. transform chooses the image MIME type from the export mode in the data:
 * 9 gives JPEG, 8 gives GIF, and anything else gives PNG.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.PageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCToRasterImageTransformer;

/**
 * A Microsoft Office Word to HyperText Markup Language with images transformer
 *
 */
public class DOCToHTMLSubImagesTransformer extends DOCToRasterImageTransformer
{
    public String getRightId()
    {
	return "htmg";
    }

    public String getRightLabel()
    {
	return "text/vnd.nortatix.html+images";
    }

    public String getVersion()
    {
	return "$Revision: 1.10 $";
    }

    public TransformerParameters withRenderingHints
	( TransformerParameters handle )
	throws TransformerException
    {
	// Generate rendering parameters
	TransformerParameters result = super.withRenderingHints( handle );

	// Set after the super call, so it replaces whatever mode the request resolved to.
	result.setEmbeddedExportMode( 
	    (byte) 4 );
	
	return result;
    }

    public TransformStep transform( 
        TransformerService service, TransformerInput input,
	TransformerOutput output, TransformerParameters data )
    {
	// Produce the presentation
	int exportMode;
	try {
	    exportMode = 
		data.getEmbeddedExportMode().intValue();
	}
	catch ( Exception ex ) {
	    // Any failure reading the mode, such as a null value, falls back to 10, which maps to PNG
	    // below; mode 4 also gives PNG.
	    exportMode = 
		10;
	}
	// Pick the image type by export mode, PNG by default
	String mimeType = "image/png";
	if ( exportMode == 9 ) {
	    mimeType = "image/jpeg";
	}
	else if ( exportMode == 8 ) {
	    mimeType = "image/gif";
	}
	return new PageWriter( mimeType );
    }
}
