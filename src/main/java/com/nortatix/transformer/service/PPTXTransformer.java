/*
 * Base class for transformers that read PPTX input. newParser reads settings from
 * TransformerParameters and sets missing Boolean flags to false. It then reuses the PPTXParser
 * registered for the input, or builds a new one and registers it. transformComponent connects that
 * parser to the output stream and to an input source, selects one named component and runs it. Any
 * failure is wrapped in a TransformerException, and the stream is closed in every case. Subclasses
 * supply the right-hand label and id.
 */
package com.nortatix.transformer.service;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.PPTXParser;
import com.nortatix.publishor.SaxErrorHandler;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.awt.RenderingHints;
import java.io.IOException;
import java.io.OutputStream;

public abstract class PPTXTransformer extends AbstractTransformer {

	public PPTXTransformer () {
	}

	public AbstractParser newParser (TransformerInput transformerInput,
										TransformerParameters transformerParameters,
										TransformerOutput transformerOutput,
										TransformerLog transformerLog,
										byte internalEmbedded,
										byte internalSymbol
	) throws TransformerException {

		PPTXParser parser;
		PageConfiguration canvasConfiguration;
		Number contentBegin;
		Number contentEnd;
		String externalDir;
		Boolean highlightChanges;
		Boolean lineBreaks;
		Boolean lineCoordinates;
		RenderingHints renderingHints;
		boolean retainFragments;
		boolean retainPrivates;
		boolean normalizeOrientation;
		String outputDir;
		URLParameters urlParains;
		FontConfiguration fontConfiguration;
		String currentExternalFilePrefix;

		// All parameter reads share one try block, so any exception, checked or runtime, becomes a
		// TransformerException before a parser is touched.
		try {
			canvasConfiguration = transformerParameters.getCanvasConfiguration();
			contentBegin = transformerParameters.getContentBegin();
			contentEnd = transformerParameters.getContentEnd();
			externalDir = transformerParameters.getExternalFileDirectory();
			highlightChanges = transformerParameters.getHighlightChanges();
			lineBreaks = transformerParameters.getLineBreaks();
			lineCoordinates = transformerParameters.getLineCoordinates();
			renderingHints = transformerParameters.getRenderingHints();
			retainFragments = transformerParameters.getRetainFragments();
			retainPrivates = transformerParameters.getRetainPrivates();
			normalizeOrientation = transformerParameters.getNormalizeOrientation();

			outputDir = transformerParameters.getOutputDirectory(transformerOutput);
			urlParains = transformerParameters.getURLParameters();
			fontConfiguration = transformerParameters.getFontConfiguration();			
			// This value is read by key instead of a typed getter. The cast throws
			// ClassCastException for a non-String value, and the catch below wraps it.
			currentExternalFilePrefix = (String)transformerParameters.get("currentExternalFilePrefix");
		}
		catch (Exception ex) {
			throw new TransformerException (ex);
		}

		// Only these three flags are objects that can be null. Setting them to FALSE lets
		// booleanValue() be called in the constructor below.
		if (highlightChanges == null)
			highlightChanges = Boolean.FALSE;

		if (lineBreaks == null)
			lineBreaks = Boolean.FALSE;

		if (lineCoordinates == null)
			lineCoordinates = Boolean.FALSE;
		
		// When a PPTXParser is already registered for this input, only its URL parameters are
		// refreshed. The other settings read above do not reach a reused parser.
		Object pptxParser = getParser(transformerInput);

		if (pptxParser instanceof PPTXParser) {
			parser = (PPTXParser)pptxParser;
			parser.setUrlParameters(urlParains);
		}
		else {
			// The new parser is registered against the input, so the next newParser call on the
			// same input finds it through getParser.
			parser = new PPTXParser(
					false,
					urlParains,
					internalEmbedded,
					internalSymbol,
					highlightChanges.booleanValue(),
					lineBreaks.booleanValue(),
					lineCoordinates.booleanValue(),
					retainFragments,
					retainPrivates,
					highlightChanges.booleanValue(),
					normalizeOrientation, 
					outputDir, 
					externalDir, 
					currentExternalFilePrefix, 
					contentBegin, 
					contentEnd, 
					canvasConfiguration, 
					fontConfiguration, 
					renderingHints);
			registerParser(transformerInput, parser);
		}

		// The log is cast to Logger, so any TransformerLog passed here must also be a Logger. A
		// reused parser gets a new error handler on each call.
		if (transformerLog != null)
			parser.setUserErrorHandler (new SaxErrorHandler ((Logger)transformerLog));

		return parser;
	}

	public void transformComponent (TransformerInput transformerInput,
										TransformerParameters transformerParameters,
										TransformerOutput transformerOutput,
										TransformerLog transformerLog,
										String componentName) throws IOException, TransformerException {

		// Starts as null so the finally block can run even when newParser fails before a stream is
		// obtained. In that case closeOutputStream receives null.
		OutputStream outputStream = null;

		try {
			// The embedded and symbol modes are resolved from the parameters together with this
			// transformer's default for each.
			PPTXParser parser =
					(PPTXParser)newParser (transformerInput,
											transformerParameters,
											transformerOutput,
											transformerLog,
											resolveEmbeddedMode (transformerParameters, getDefaultEmbeddedMode ()),
											resolveSymbolMode (transformerParameters, getDefaultSymbolMode ()));

			outputStream = transformerOutput.getOutputStream ();
			parser.setOutputStream (outputStream);

			parser.setInputSource (new TransformerInputSource(transformerInput));

			// The named component must be selected before process() runs. Only that component is
			// transformed.
			parser.selectComponent(componentName).process();
		}
		catch (Throwable t) {
			// Catches Throwable, so Errors are wrapped as well. The message includes the component
			// name.
			throw new TransformerException ("PPTXTransformer:transformComponent:" + 
												"While processing '" + componentName + "'", t);
		}
		finally {
			IoUtils.closeOutputStream (outputStream);
		}
	}

	/**
	 * The left label and id describe the input side of the conversion.
	 */
	public String getLeftLabel() {
		return "application/vnd.microsoft-powerpoint";
	}

	public String getLeftId() {
		return "pptx";
	}
}
