/*
 * Specialises the PowerPoint content handler path for raster images. The embedded mode defaults to
 * 4, retained privates are turned back off, the canvas visual is set to 10, and the publisher is
 * an ImageWriter for the subclass's right label.
 */
package com.nortatix.transformer.input.ppt;

import com.nortatix.publishor.ImageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

/**
 * A PPT to Raster Image transformer
 *
 */
public abstract class PPTToRasterImageTransformer extends 
    PPTContentHandlerTransformer 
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

	// Configure
        result.setRetainPrivates( false );

	result.setCanvasVisual
	    ( (byte) 10 );

	return result;
    }

    public TransformStep transform( 
        TransformerService service, TransformerInput input,
	TransformerOutput output, TransformerParameters data ) 
	throws TransformerException 
    {
	// getRightLabel comes from the concrete subclass, so its label is what the ImageWriter
	// receives.
	return new ImageWriter( getRightLabel() );
    } 
}
