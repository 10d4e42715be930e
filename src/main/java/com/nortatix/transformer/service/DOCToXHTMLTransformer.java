package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.font.FontPath;
import com.nortatix.publishor.XhtmlOutputWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCContentHandlerTransformer;

import java.io.IOException;

/**
 * Transforms a DOC on the left side to XHTML on the right side.
 */
public class DOCToXHTMLTransformer
	extends DOCContentHandlerTransformer
{
	/**
	 * Gets the identifier of the right side (output) document type.
	 */
	public String getRightId()
	{
		return "xhtml";
	}
	
	/**
	 * Gets the identifier of the right side (output) document MIME type.
	 */
	public String getRightLabel()
	{
		return "application/xhtml+xml";
	}
	
	/**
	 * Returns the version string of the this transformer.
	 */
	public String getVersion()
	{
		return "$Revision: 1.42 $";
	}
	
	/**
	 * Default embedded export mode for XHTML.
	 */
	public byte getDefaultEmbeddedMode()
	{
		return 7;
	}
	
	/**
	 * Default symbol mode for XHTML.
	 */
	public byte getDefaultSymbolMode()
	{
		return 7;
	}
	
	/**
	 * Filters the current parameters for XHTML output.
	 */
	public TransformerParameters withRenderingHints(TransformerParameters parameters)
		throws TransformerException
	{
		TransformerParameters filteredParameters;
		// The super parameters are taken first. The resolution, font path and orientation set
		// below then replace their values.
		filteredParameters = super.withRenderingHints(parameters);
		
		//Use a resolution of 96.
		filteredParameters.put("resolution",
			new Float(96.0F));
		
		// The new font path is built from the caller's parameters, not the filtered ones. Calling
		// this twice with the same input therefore appends "afm" once, not twice.
		try
		{
			//Append an "afm" component to the font path.
			filteredParameters.setFontPath(
				FontPath.concat(
					Strings.stringify(
						parameters.getFontPath()),
							"afm"));
			
			//By default, orientation is not normalized
			filteredParameters.setNormalizeOrientation(false);
		}
		catch(IOException exception)
		{
			// Only an IOException from the font path step is wrapped here, tagged with this class
			// and method for context.
			throw new TransformerException("DOCToXHTMLTransformer:getDefaults",
				exception);
		}
		
		return filteredParameters;
	}
	
	/**
	 * New HTML page writer instances are constructed.
	 */
	public TransformStep transform(
		TransformerService service, TransformerInput input,
		TransformerOutput output, TransformerParameters parameters)
	{
		// A new writer is made for each call, and none of the arguments is used.
		return new XhtmlOutputWriter();
	}
}
