package com.nortatix.transformer.input.doc;

import com.nortatix.core.NotFoundException;
import com.nortatix.ms.doc.DOCParser;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.ElementHandlers;
import com.nortatix.publishor.ProcessingContext;
import com.nortatix.publishor.TransformStepFactory;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputProperties;
import com.nortatix.transformer.TransformerInputRecord;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.service.DOCTransformer;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
	Base implementation for DOC transformers that create content by
	dispatching Events to ContentHandler objects.
*/

public abstract class DOCContentHandlerTransformer
	extends DOCTransformer
	implements TransformStepFactory
{
	/**
		Transforms the given file into the given output.
		@param transformeri the interface this transform is related (owner)
		@param inputi a data file the input that is transformed
		@param parametersi additional user configured parameters
		@param zouti transformation output
		@param log an optional transformation event logger
		@param embedded optional embedded data
		@exception TransformerException the transformation of this document file failed
		@exception IOException an I/O error occurred
	*/

	public void parseInto(TransformerService transformeri, TransformerInput inputi, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog log, TransformerInput embedded)
		throws TransformerException, IOException
	{
		TransformStep transform = null;

		Map embeddata = null;

		try {
			// An embedded record is used directly as the map, and an embedded stream is wrapped as
			// properties. Any other type fails before the transform step is made.
			if (embedded != null) {
				if (embedded instanceof TransformerInputRecord) {
					embeddata = (Map) embedded;
				} else
				if (embedded instanceof TransformerInputStream) {
					embeddata = new TransformerInputProperties(embedded);
				} else
				if (embedded != null) {
					throw new TransformerException("Unsuitable data for DOC embedding:" + embedded.getClass().getName());
				}
			}

			// The step is created inside try so the finally block can finish it even when a later
			// step throws.
			transform = transform(transformeri, inputi, zouti, parametersi);
			TransformerParameters pi2 = withRenderingHints(parametersi);

			TransformerInputSource inputStream = new TransformerInputSource(inputi);
			Number embeddedExportMode = pi2.getEmbeddedExportMode();
			Number symbolExportMode = pi2.getSymbolExportMode();
			
			// Export modes that are not set default to 0.
			byte embeddedMode = (embeddedExportMode != null) ? embeddedExportMode.byteValue() : (byte) 0;
			byte symbolMode = (symbolExportMode != null) ? symbolExportMode.byteValue() : (byte) 0;

			// The step is set up with both the raw and the hinted parameters before the content
			// handler is built on it.
			transform.transform(zouti, parametersi, pi2, log);

			ContentHandler xmlWriter = createContentHandler(transform);

			// newParser must return a DOCParser here, because of the cast that follows.
			AbstractParser parser = newParser(inputi, pi2, zouti, log, embeddedMode, symbolMode);
			((DOCParser) parser).setEmbeddedData(embeddata);

			parser.setContentHandler(xmlWriter);

			parser.parse(inputStream);

			// Status is reported only after a parse that completed.
			if (log != null) reportStatus(log, parser);
		} catch(SAXException exc) {
			throw new TransformerException(exc);
		} catch(NotFoundException nfe) {
			throw new TransformerException(nfe);
		} finally {
			// finish() runs on success and on failure alike, once the step exists.
			if (transform != null) transform.finish();
		}
	}

	/**
		Takes a copy of input parameters and adds the features convineince for DOC conversions.
		@throws TransformerException if renderer hints cannot be formed from parameters
	*/
	
	public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException
	{
		// The embedded mode comes from the caller's parameters, with the subclass default used as
		// the fallback.
		TransformerParameters parameters2 = super.withRenderingHints(parameters);
		parameters2.setEmbeddedExportMode(resolveEmbeddedMode(parameters, getDefaultEmbeddedMode()));
		parameters2.setRetainPrivates(true);
		parameters2.setLineBreaks(true);
		parameters2.setLineCoordinates(true);
		return parameters2;
	}

	/**
		Creates content handler, derivative class of ProcessingContext.
		@param zouStream direct the output to the given stream
		@return content handler associate with this transform
	*/

	public ContentHandler createContentHandler(TransformStep zouStream) {
		// The handler passes events through the shared ElementHandlers instance into the step.
		return new ProcessingContext(zouStream, ElementHandlers.getInstance());
	}
}
