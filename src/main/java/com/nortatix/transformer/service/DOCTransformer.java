package com.nortatix.transformer.service;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.doc.DOCParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.SaxErrorHandler;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Transformer;

/**
 * Abstract base class for MS Word (DOC) document transformers.
 */
public abstract class DOCTransformer
	extends AbstractTransformer
{
	/**
	 * Parsers are created for the given document and parameters.
	 */
	public AbstractParser newParser(TransformerInput input,
		TransformerParameters parameters, TransformerOutput output,
		TransformerLog log, byte embeddedMode, byte symbolMode)
			throws TransformerException
	{
		DOCParser parser;
		Boolean allStyles;
		Boolean allObjects;
		PageConfiguration canvasConfiguration;
		Number contentBegin;
		Number contentEnd;
		String externalFileDirectory;
		Boolean highlightChanges;
		Boolean lineBreaks;
		Boolean lineCoordinates;
		RenderingHints renderingHints;
		boolean retainFragments;
		boolean retainPrivates;
		Boolean showHidden;
		boolean normalizeOrientation;
		String outputDirectory;
		com.nortatix.net.URLParameters urlParameters;
		FontConfiguration fontConfiguration;
		File worksheetDirectory;
		Number cacheTimeout;
		String currentExternalFilePrefix;
		
		try
		{
			// All parameters are read before any parser is touched, so a failing getter leaves a
			// registered parser unchanged.
			allStyles=parameters.getAllStyles();
			allObjects=parameters.getAllObjects();
			canvasConfiguration=parameters.getCanvasConfiguration();
			contentBegin=parameters.getContentBegin();
			contentEnd=parameters.getContentEnd();
			externalFileDirectory=parameters.getExternalFileDirectory();
			highlightChanges=parameters.getHighlightChanges();
			lineBreaks=parameters.getLineBreaks();
			lineCoordinates=parameters.getLineCoordinates();
			renderingHints=parameters.getRenderingHints();
			retainFragments=parameters.getRetainFragments();
			retainPrivates=parameters.getRetainPrivates();
			showHidden=parameters.getShowHidden();
			normalizeOrientation=parameters.getNormalizeOrientation();
			outputDirectory=parameters.getOutputDirectory(output);
			urlParameters=parameters.getURLParameters();
			fontConfiguration=parameters.getFontConfiguration();
			worksheetDirectory=parameters.getWorkDirectory();
			cacheTimeout=parameters.getCacheTimeout();
			currentExternalFilePrefix=(String)parameters.get("currentExternalFilePrefix");
		}
		catch(Exception exception)
		{
			throw new TransformerException(exception);
		}
		
		//Provide default values for boolean types.
		if(allStyles==null)
			allStyles=Boolean.FALSE;
		if(allObjects==null)
			allObjects=Boolean.FALSE;
		if(highlightChanges==null)
			highlightChanges=Boolean.FALSE;
		if(lineBreaks==null)
			lineBreaks=Boolean.FALSE;
		if(lineCoordinates==null)
			lineCoordinates=Boolean.FALSE;
		if(showHidden==null)
			showHidden=Boolean.FALSE;
		
		try
		{
			//Determine if a parser has already been assigned to the
			//given input.
			Object registeredParser=getParser(input);
			
			// A DOCParser already registered for this input is reused, and the setters below
			// reapply the current parameters to it. Anything else, including null, leads to a new
			// parser.
			if(registeredParser instanceof DOCParser)
			{
				//Set parameters on the parser appropriately.
				parser=(DOCParser)registeredParser;
				parser.setURLParameters(urlParameters);
				parser.setEmbeddedMode(embeddedMode);
				parser.setLineBreaks(
					lineBreaks.booleanValue());
				parser.setLineCoordinates(
					lineCoordinates.booleanValue());
				parser.setRenderingHints(renderingHints);
				parser.setRetainFragments(retainFragments);
				parser.setRetainPrivates(retainPrivates);
				parser.setSymbolMode(symbolMode);
				parser.setNormalizeOrientation(normalizeOrientation);
				parser.setOutputDirectory(outputDirectory);
				parser.setExternalFileDirectory(externalFileDirectory);
				parser.setExternalFilePrefix(currentExternalFilePrefix);
				// Begin and end are passed as given, null included.
				parser.setContentRange(contentBegin,contentEnd);
				parser.setAllStyles(allStyles.booleanValue());
				parser.setAllObjects(allObjects.booleanValue());
				parser.setCanvasConfiguration(canvasConfiguration);
				parser.setFontConfiguration(fontConfiguration);
				parser.setHighlightChanges(highlightChanges.booleanValue());
				parser.setShowHidden(showHidden.booleanValue());
				parser.setWorkDirectory(worksheetDirectory);
				parser.setCacheTimeout(cacheTimeout);
			}
			else
			{
				//A new parser is constructed to match the given
				//parameters.
				parser=new DOCParser(
					false,urlParameters,embeddedMode,
					symbolMode,highlightChanges.booleanValue(),
					lineBreaks.booleanValue(),lineCoordinates.booleanValue(),
					retainFragments,retainPrivates,showHidden.booleanValue(),
					normalizeOrientation,outputDirectory,externalFileDirectory,
					currentExternalFilePrefix,contentBegin,contentEnd,allStyles.booleanValue(),
					allObjects.booleanValue(),canvasConfiguration,fontConfiguration,
					renderingHints,null,worksheetDirectory,cacheTimeout);
				
				//Register the newly constructed parser as the
				//primary parser for the given input.
				registerParser(input,parser);
			}
			
			//If a primary logger was provided, set it on the parser.
			if(log!=null)
				parser.setErrorHandler(new SaxErrorHandler((Logger)log));
			
			// With a null log, a reused parser keeps whatever error handler it had from an earlier
			// call.
			return parser;
		}
		catch(Exception exception)
		{
			// Failures from lookup, construction, the setters or the Logger cast all leave as
			// TransformerException.
			throw new TransformerException(exception);
		}
	}
	
	/**
	 * Transforms the given component of the document.
	 */
	public void transformComponent(TransformerInput input,
		TransformerParameters parameters, TransformerOutput output,
		com.nortatix.transformer.TransformerLog log, String transformationName)
			throws IOException, TransformerException
	{
		OutputStream outputStream;
		DOCParser parser;
		byte embeddedMode,symbolMode;
		
		outputStream=null;
		parser=null;
		
		try
		{
			//Determine the behavior with respect to embedded
			//resources and symbols.
			embeddedMode=resolveEmbeddedMode(parameters,
				getDefaultEmbeddedMode());
			// Both modes are resolved before newParser, which applies them to new and reused
			// parsers alike.
			symbolMode=resolveSymbolMode(parameters,
				getDefaultSymbolMode());
			
			//Set up the parser for the transformation.
			parser=(DOCParser)newParser(input,parameters,output,
				log,embeddedMode,symbolMode);
			
			//Set the parser's output stream.
			outputStream=output.getOutputStream();
			// The stream is attached per call and removed in finally, since the same parser may
			// serve later calls for this input.
			parser.setOutputStream(outputStream);
			
			//Transform the component.
			parser.setInput(new TransformerInputSource(input));
			// The output stream and the input must both be set before process runs.
			parser.getComponent(transformationName).process();
		}
		catch(Throwable exception)
		{
			// Any Throwable is wrapped, with the component name added for context.
			throw new TransformerException(
				"DOCTransformer:transformComponent:While processing '"+
					transformationName+"'",exception);
		}
		finally
		{
			//Make sure to close the output stream.
			IoUtils.closeOutputStream(outputStream);
			
			//Detach the output stream from the parser.
			if(parser!=null)
				parser.setOutputStream((OutputStream)null);
		}
	}
	
	/**
	 * Transforms the document through the stylesheet, which gets the place
	 * of the files written beside the output (the pictures, named by their
	 * id and file suffix) as a URL prefix: EXTERNALFILEPREFIX.
	 */
	public void transformWith(TransformerInput input,
		TransformerParameters parameters, TransformerOutput output,
		TransformerLog log, TransformerInput data, Transformer transformer)
			throws TransformerException, IOException
	{
		// The prefix combines the output directory, the external file directory and the per-call
		// file prefix. It is passed as a file URI so the stylesheet can link the written files by
		// URL.
		String prefix=TransformerParameters.getExternalOutputFilePathPrefix(
			parameters.getOutputDirectory(output),
			parameters.getExternalFileDirectory(),
			(String)parameters.get("currentExternalFilePrefix"));
		transformer.setParameter("EXTERNALFILEPREFIX",
			new File(prefix).toURI().toString());
		// EXTERNALFILEPREFIX must be set before the base class runs the transformation.
		super.transformWith(input,parameters,output,log,data,transformer);
	}
	
	/**
	 * Gets the left side transformer name.
	 */
	public String getLeftId()
	{
		return "doc";
	}
	
	/**
	 * Get the label of the left side (input) document type.
	 */
	public String getLeftLabel()
	{
		return "application/msword";
	}
}
