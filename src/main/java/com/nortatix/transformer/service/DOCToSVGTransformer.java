package com.nortatix.transformer.service;

import com.nortatix.publishor.SvgPageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.publishor.Visitor;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.doc.DOCContentHandlerTransformer;

/**
 * Transforms a DOC to SVG. transform always returns newVisitor(), so a subclass can change the
 * writer by overriding only newVisitor.
 */
public class DOCToSVGTransformer
	extends DOCContentHandlerTransformer
{
	/**
	 * Gets the version string for this transformer.
	 * @return The version string for this transformer.
	 */
	public String getVersion()
	{
		return "$Revision: 1.21 $";
	}
	
	/**
	 * Gets the identifier of the right side (output) document type.
	 * @return The identifier of the right side document type.
	 */
	public String getRightId()
	{
		return "svg";
	}
	
	/**
	 * Get the label for the right side (output) document type.
	 * @return The label for the right side document type.
	 */
	public String getRightLabel()
	{
		return "image/svg+xml";
	}
	
	/**
	 * Determines the behavior for embedded content, given the
	 * default value. Mode 5 is replaced by mode 4.
	 */
	public byte resolveEmbeddedMode(TransformerParameters parameters,
		byte defaultValue) throws TransformerException
	{
		Number value;
		// Only an int value of exactly 5 is remapped. Other values are narrowed by byteValue,
		// which keeps the low eight bits, so 261 passes the check and becomes 5.
		try
		{
			//Determine the proper behavior with respect to
			//embedded resources.
			value = parameters.getEmbeddedExportMode();
			
			//If no mode was specified, return the default
			if(value == null)
			{
				return defaultValue;
			}
			else
			{
				//Mode 5 is replaced by mode 4.
				if(value.intValue() == 5)
				{
					return 4;
				}
				else
				{
					//Other modes are returned as is
					return value.byteValue();
				}
			}
		}
		catch(Exception exception)
		{
			// Any failure while reading the mode, including a runtime exception, leaves as a
			// TransformerException.
			throw new TransformerException(exception);
		}
	}
	
	/**
	 * New SVG page writer instances are constructed.
	 */
	public TransformStep transform(
		TransformerService service, TransformerInput input,
		TransformerOutput output, TransformerParameters parameters)
	{
		// None of the arguments is used. Every call gets a new writer from newVisitor.
		return newVisitor();
	}
	
	/**
	 * Makes a new SVG page writer.
	 */
	public Visitor newVisitor()
	{
		// The flag is false here and true in DOCToSVGZTransformer. That flag is the only
		// difference between the two writers.
		return new SvgPageWriter(false);
	}
	
	/**
	 * Default embedded content mode for SVG export.
	 */
	public byte getDefaultEmbeddedMode()
	{
		// Changing this default does not change the literal 4 that resolveEmbeddedMode returns for
		// mode 5.
		return 4;
	}
}
