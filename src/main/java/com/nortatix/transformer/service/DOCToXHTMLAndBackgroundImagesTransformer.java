package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.publishor.HtmlPageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCToRasterImageTransformer;

/**
 * Rasterizes a DOC on the left side to XHTML with backgrounds on the
 * right side.
 */
public class DOCToXHTMLAndBackgroundImagesTransformer
	extends DOCToRasterImageTransformer
{
	public String getRightId()
	{
		return "xhtml";
	}
	
	public String getRightLabel()
	{
		return "XHTMLAndBackgroundImages";
	}
	
	/**
	 * Gets the version string for this class.
	 * @return The version string.
	 */
	public String getVersion()
	{
		return "$Revision: 1.3 $";
	}

	/**
	 * Retains private content and forces embedded export mode 4.
	 */
	public TransformerParameters withRenderingHints(
		TransformerParameters parameters) throws TransformerException
	{
		TransformerParameters value;
		// The super hints are applied first, so the two settings below override whatever the base
		// chose.
		value=super.withRenderingHints(parameters);
		value.setRetainPrivates(true);
		
		// Force embedded export mode 4.
		try
		{
			// Any embedded export mode from the caller or the base class is overwritten here. A
			// failure from the setter is rethrown as TransformerException.
			value.setEmbeddedExportMode((byte)4);
		}
		catch(Exception exception)
		{
			throw new TransformerException(exception);
		}
		
		return value;
	}
	
	/**
	 * New HTML page writer instances are constructed.
	 */
	public TransformStep transform(
		TransformerService service, TransformerInput input,
		TransformerOutput output, TransformerParameters parameters)
	{
		String contentType;
		contentType=Strings.toString(
			parameters.getCustomParameter(
				"backdropContentType"));
		
		// When the backdropContentType custom parameter yields null, backdrops are written as
		// image/png.
		if(contentType==null)
		{
			contentType="image/png";
		}
		
		//Create and initialize a new HTML page writer.
		return new HtmlPageWriter(contentType,
			true, getTextThreshold(parameters));
	}

	/**
	 * Overrides the raster mode of DOCToRasterImageTransformer for this output.
	 */
	public int getRasterMode() {
		return 10;
	}
}
