package com.nortatix.transformer.input.doc;

import com.nortatix.publishor.ImageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

/**
	Generates raster images from DOC papers.
*/

public abstract class DOCToRasterImageTransformer
	extends DOCContentHandlerTransformer
{
	/**
	 * This default applies when the parameters give no embedded export mode.
	 */
	public byte getDefaultEmbeddedMode() { return 4; }

	/**
		Takes a copy of input parameters and adds the features convineince for DOC conversions.
		@throws TransformerException if renderer hints cannot be formed from parameters
	*/

	public TransformerParameters withRenderingHints(TransformerParameters parametersi) throws TransformerException
	{
		TransformerParameters parameters2 = super.withRenderingHints(parametersi);
		// This runs after the parent sets it to true, so raster output does not retain privates.
		parameters2.setRetainPrivates(false);
		parameters2.setCanvasVisual((byte) 10);
		return parameters2;
	}

	public String getRightId() { return "png"; }

	/**
		Creates a raster output generator for transformation the given document into the given output stream.
		@param transformeri this interface
		@param inputi document input
		@param zouti the resulting output
		@param parametersi optional rendering parameters
		@return generator interface
	*/

	public TransformStep transform(TransformerService transformeri, TransformerInput inputi, TransformerOutput zouti, TransformerParameters parametersi)
	{
		// The image writer is keyed on the output MIME type; the input and parameters are not used
		// here.
		ImageWriter imageis = new ImageWriter(getRightLabel());
		return imageis;
	}
}
