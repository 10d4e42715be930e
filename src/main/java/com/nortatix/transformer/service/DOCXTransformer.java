package com.nortatix.transformer.service;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.doc.DOCParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.SaxErrorHandler;
import com.nortatix.publishor.DocumentConverter;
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
import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstract base class for DOCX document transformers.
 */
public abstract class DOCXTransformer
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
		DocumentConverter converter;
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
		boolean normalizeOrientation;
		String outputDirectory;
		com.nortatix.net.URLParameters urlParameters;
		FontConfiguration fontConfiguration;
		String currentExternalFilePrefix;
		
		// Parameters are read first, so a failing getter stops before any converter is looked up
		// or built.
		try
		{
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
			normalizeOrientation=parameters.getNormalizeOrientation();
			outputDirectory=parameters.getOutputDirectory(output);
			urlParameters=parameters.getURLParameters();
			fontConfiguration=parameters.getFontConfiguration();
			currentExternalFilePrefix=(String)parameters.get("currentExternalFilePrefix");
		}
		catch(Exception exception)
		{
			throw new TransformerException(exception);
		}
		
		//Provide default values for boolean types.
		if(highlightChanges==null)
			highlightChanges=Boolean.FALSE;
		// Only these three Boolean parameters get defaults. allStyles, allObjects and showHidden
		// are not read for DOCX.
		if(lineBreaks==null)
			lineBreaks=Boolean.FALSE;
		if(lineCoordinates==null)
			lineCoordinates=Boolean.FALSE;
		
		//Determine if a parser has already been assigned to the
		//given input.
		Object registeredParser=getParser(input);
		
		// A registered converter is reused, and only its URL parameters are refreshed. The modes
		// passed in and all other settings keep the values it was built with. Exceptions from
		// lookup and construction are not wrapped here.
		if(registeredParser instanceof DocumentConverter)
		{
			//Set parameters on the parser appropriately.
			converter=(DocumentConverter)registeredParser;
			converter.setURLParameters(urlParameters);
		}
		else
		{
			//A new parser is constructed to match the given
			//parameters.
			converter=
				new DocumentConverter(
					false,urlParameters,embeddedMode,
					symbolMode,highlightChanges,lineBreaks,lineCoordinates,
					retainFragments,retainPrivates,highlightChanges,normalizeOrientation,
					outputDirectory,externalFileDirectory,currentExternalFilePrefix,contentBegin,contentEnd,
					canvasConfiguration,fontConfiguration,renderingHints);
			
			//Register the newly constructed parser as the
			//primary parser for the given input.
			registerParser(input,converter);
		}
		
		//If a primary logger was provided, set it on the parser.
		if(log!=null)
		{
			// A log that is not a Logger fails this cast. With a null log, a reused converter
			// keeps its earlier error handler.
			converter.setErrorHandler(
				new SaxErrorHandler((Logger)log));
		}
		
		return converter;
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
		DocumentConverter parser;
		byte embeddedMode,symbolMode;
		
		outputStream=null;
		parser=null;
		
		try
		{
			//Determine the behavior with respect to embedded
			//resources and symbols.
			embeddedMode=resolveEmbeddedMode(parameters,
				getDefaultEmbeddedMode());
			// Both modes come from the parameters or this class's defaults, but they reach only a
			// newly built converter.
			symbolMode=resolveSymbolMode(parameters,
				getDefaultSymbolMode());
			
			//Set up the parser for the transformation.
			parser=(DocumentConverter)newParser(input,parameters,output
				,log,embeddedMode,symbolMode);
			
			//Get the output stream.
			outputStream=output.getOutputStream();
			parser.setOutputStream(outputStream);
			
			//Transform the component.
			parser.setInput(new TransformerInputSource(input));
			// DocumentConverter looks components up with findComponent. The stream and the input
			// must be set before process runs.
			parser.findComponent(transformationName).process();
		}
		catch(Throwable exception)
		{
			// Any Throwable, including errors, is wrapped with the component name.
			throw new TransformerException(
				"DOCXTransformer:transformComponent:While processing '"+
					transformationName+"'",exception);
		}
		finally
		{
			//Make sure to close the output stream.
			IoUtils.closeOutputStream(outputStream);
		}
	}
	
	/**
	 * Gets the left side transformer name.
	 */
	public String getLeftId()
	{
		return "docx";
	}
	
	/**
	 * Get the label of the left side (input) document type.
	 */
	public String getLeftLabel()
	{
		return "application/vnd.microsoft-word";
	}
}
