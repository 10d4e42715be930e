package com.nortatix.transformer.service;

import com.nortatix.publishor.TextOutputFilter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCContentHandlerTransformer;

/**
 * Transforms a DOC on the left side to TXT on the right side.
 */
public class DOCToTXTTransformer
	extends DOCContentHandlerTransformer
{
	/**
	 * Gets the identifier of the right side (output) document type.
	 */
	public String getRightId()
	{
		return "txt";
	}
	
	/**
	 * Gets the identifier of the right side (output) document MIME type.
	 */
	public String getRightLabel()
	{
		return "text/plain";
	}
	
	/**
	 * New text output filter instances are constructed.
	 */
	public TransformStep transform(
		TransformerService service, TransformerInput input,
		TransformerOutput output, TransformerParameters parameters)
	{
		// A new filter is made for each call, and the arguments are not used.
		return new TextOutputFilter();
	}
	
	/**
	 * Filters the current parameters for text output.
	 */
	public TransformerParameters withRenderingHints(TransformerParameters parameters)
		throws TransformerException
	{
		TransformerParameters filteredParameters;
		// This does not call super.withRenderingHints. Only the three settings below are applied,
		// and they are made on filteredParameters, not on the passed parameters.
		filteredParameters = new TransformerParameters(null, parameters);
		
		//Resolve the embedded export mode.
		filteredParameters.setEmbeddedExportMode(
			resolveEmbeddedMode(
				parameters,
				getDefaultEmbeddedMode()));
		
		//Retain private content.
		filteredParameters.setRetainPrivates(true);
		
		//Enable line breaks.
		filteredParameters.setLineBreaks(true);
		
		// Line breaks and private content are always on for text output, whatever the caller
		// passed.
		return filteredParameters;
	}
	
	/**
	 * Gets the version string for this class.
	 */
	public String getVersion()
	{
		return "$Revision: 1.12 $";
	}
}
