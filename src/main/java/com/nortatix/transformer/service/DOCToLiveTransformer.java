/*
 * Produces the Live output of a Word document as raster pages. The rendering hints keep privates,
 * force export mode 4 and set a 1024 canvas, and transform picks a PNG, JPEG or GIF type from the
 * export mode. The custom writer parameter then chooses between an AddDocumentWriter and a
 * SlideTransformer.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.SlideTransformer;
import com.nortatix.publishor.ThumbnailConstants;
import com.nortatix.publishor.AddDocumentWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCToRasterImageTransformer;

/**
 * A Microsoft Office Word to Live transformer
 *
 */
public class DOCToLiveTransformer extends DOCToRasterImageTransformer
    implements ThumbnailConstants
{
    public String getRightId()
    {
	return "Live"; 
    }

    public String getRightLabel()
    {
	return "Live";
    }

    public String getVersion()
    {
	return "$Revision: 1.9 $";
    }

    public TransformerParameters withRenderingHints
	( TransformerParameters handle )
	throws TransformerException
    { 
        // Generate rendering parameters
        TransformerParameters result = super.withRenderingHints( handle );
        // Configure
        result.setRetainPrivates( true );
        // Exceptions from these two setters are rethrown as TransformerException.
        try {
            result.setEmbeddedExportMode( (byte) 4 );
            result.setCanvasSize( 1024 );
        }
        catch ( Exception ex ) {
            throw new TransformerException( ex );
        }
        return result;
    } 

    public TransformStep transform( 
        TransformerService service, TransformerInput input,
	TransformerOutput output, TransformerParameters data ) 
    {
	int exportMode;
	try {
	    exportMode = 
		data.getEmbeddedExportMode().intValue();
	}
	catch ( Exception ex ) {
	    // Falls back to 10 when the mode cannot be read; 10, like the forced 4, maps to PNG.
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
	// The custom parameter is cast to String, so a value of another type fails here.
	String writer = (String)data.getCustomParameter( "writer" );
	// Only the exact, case-sensitive value addDocument selects AddDocumentWriter, which also takes
	// the text threshold; null or any other value gives a SlideTransformer.
	if ( writer != null && writer.equals( "addDocument" ) ) {
	    return new AddDocumentWriter( mimeType, getTextThreshold( data ) );
	}
	return new SlideTransformer( mimeType );
    } 

    public int getTargetType() 
    {
	return 10;
    }
}
