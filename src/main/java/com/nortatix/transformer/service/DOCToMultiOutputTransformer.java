/*
 * Sends a parsed Word document to a MultiOutputPublisher that receives the service, the input and
 * the output, labelling the result multipart/mixed with embedded images defaulting to mode 4.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.MultiOutputPublisher;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCContentHandlerTransformer;

/**
 * A Microsoft Office Word to Multiple Output transformer
 *
 */
public class DOCToMultiOutputTransformer extends DOCContentHandlerTransformer
{
    public String getRightId() 
    { 
	return "MultiOutput"; 
    }

    public String getRightLabel() 
    { 
	return "multipart/mixed"; 
    }

    /**
     * Get the version identifier
     *
     * @return the version identifier
     *
     */
    public String getVersion()
    {
	return "$Revision: 1.4 $";
    }
    //
    // Overrides
    //
    public byte getDefaultEmbeddedMode()
    {
	return 4;
    }

    public TransformStep transform
	( TransformerService service, TransformerInput  input, 
	  TransformerOutput  output,  TransformerParameters data )
	throws TransformerException
    {
	// The output must be a TransformerMultiOutput; any other output fails with a
	// ClassCastException when the publisher is created.
	return new MultiOutputPublisher
	    ( service, input, (TransformerMultiOutput)output );
    }
}
