/*
 * Renders PDF input into raster page files. transformStream builds a renderer through
 * createRenderer, wraps it in an EncryptionHandler and processes the input, rethrowing aborts, I/O
 * and parse failures as TransformerException. Both createRenderer overloads delegate to
 * createRasterOutput, which applies withRenderingHints and derives the MIME type and file suffix.
 * It then calls the static createRasterWriter, which accepts only file outputs and returns a
 * BufferedImageRenderer that writes pages through a PageFileWriter.
 */
package com.nortatix.transformer.input.pdf;

import com.nortatix.core.AbortedException;
import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.publishor.BufferedImageRenderer;
import com.nortatix.publishor.EncryptionHandler;
import com.nortatix.publishor.PdfFontCache;
import com.nortatix.publishor.PdfParseException;
import com.nortatix.publishor.FileGenerator;
import com.nortatix.publishor.PageFileWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.AbstractAwtRenderer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;

/**
	Transforms PDF documents into raster images.
	@see PageConfiguration
*/

public abstract class PDFToRasterTransformer
	extends PDFTransformer
{
	static public final Short DEFAULT_DPI = new Short((short)96);

	public void transformStream(TransformerService transformeri, TransformerInputStream stream, TransformerParameters 
		parameters, TransformerOutput zouti, TransformerLog log, TransformerInput embeddata)
		throws TransformerException
	{
		try {
			TaggedValueWriter renderer = createRenderer(stream, parameters, zouti, log);
			// The log is cast to Logger, so a non-null log must also implement Logger or this line
			// throws ClassCastException.
			EncryptionHandler pdfParser = new EncryptionHandler((Logger)log, renderer, null);

			// File inputs are handed over as their File; any other stream is read through a
			// TransformerInputSource wrapper.
			if (stream instanceof TransformerInputFile)
				pdfParser.process( ( (TransformerInputFile) stream).getFile() );
			else
				pdfParser.process(new TransformerInputSource(stream));
		} catch(AbortedException exc) {
			throw new TransformerException("PDFToRasterTransformer:transform:Transform aborted", exc);
		} catch(IOException exc) {
			throw new TransformerException("PDFToRasterTransformer:transform:Transform failed", exc);
		} catch(PdfParseException exc) {
			throw new TransformerException("PDFToRasterTransformer:transform:Transform failed", exc);
		}
	}

	/**
	 * The sample id and extension are not used, so this gives the same renderer as the
	 * four-argument overload.
	 */
	public TaggedValueWriter createRenderer(TransformerService transformeri, TransformerInput input, TransformerParameters
		parameters, TransformerOutput zouti, TransformerLog log, String sampleid, String extension) throws TransformerException {
		return createRasterOutput(input, parameters, zouti, log);
	}

	public TaggedValueWriter createRenderer(TransformerInput requesti, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog log) throws TransformerException {
		return createRasterOutput(requesti, parametersi, zouti, log);
	}

	/**
		Create a raster output generator.
	*/

	public AbstractAwtRenderer createRasterOutput(TransformerInput requesti, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog log) throws TransformerException
	{
		// Rendering hints are applied before the mode is read, so a subclass's withRenderingHints
		// can change the embedded mode used for the MIME type.
		TransformerParameters parameters2 = withRenderingHints(parametersi);
		byte embeddedMode = parameters2.getEmbeddedExportMode((byte) 7);
		// The MIME type depends on both the output label and the embedded mode, and the suffix is
		// looked up from that MIME type with getRightId as the second argument.
		String fileid = MIMEUtils.getExportMIMEType(getRightLabel(), embeddedMode);
		return createRasterWriter(requesti, parameters2, zouti, log, fileid, MIMEUtils.getFileSuffix(fileid, getRightId()));
	}

	static public AbstractAwtRenderer createRasterWriter(TransformerInput requesti, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog log, String fileid, String suffix) throws TransformerException
	{
		byte embeddedMode;
		FontConfiguration fontConfiguration;
		PageConfiguration format;
		RenderingHints hints;

		// Any exception while reading these four settings becomes a TransformerException, so
		// callers handle one checked type.
		try {
			embeddedMode = parametersi.getEmbeddedExportMode((byte) 0);
			fontConfiguration = parametersi.getFontConfiguration();
			format = parametersi.getCanvasConfiguration();
			hints = parametersi.getRenderingHints();
		} catch(Exception exc) {
			throw new TransformerException(exc);
		}

		// Only TransformerOutputFile targets get a renderer; every other output, null included,
		// falls through to the throw at the end.
		if (zouti instanceof TransformerOutputFile) {
			boolean verbose = parametersi.getVerbose();
			File where = parametersi.getExternalFileDirectory(zouti);
			String prefix = parametersi.getExternalFilePrefix(requesti);

			// A null suffix is looked up from the MIME type, and an unknown type leaves the page
			// files with an empty suffix.
			if (suffix == null) {
				try {
					suffix = MIMEUtils.getFileSuffix(fileid);
				} catch(NotFoundException nfe) {
					suffix = "";
				}
			}

			PageFileWriter contentWriter;

			try {
				// Page files are named from the directory, prefix and suffix, and an IOException
				// while creating the generator is wrapped.
				FileGenerator generators = new FileGenerator(where, prefix, suffix, fileid, verbose, true);
				contentWriter = new PageFileWriter(generators, null);
			} catch(IOException exc) {
				throw new TransformerException("PDFToRasterTransformer", exc);
			}

			// The font cache shares the transformer log, with the same Logger cast as above.
			PdfFontCache fo = new PdfFontCache((Logger) log, fontConfiguration);
			AbstractAwtRenderer target = new BufferedImageRenderer(embeddedMode, fo, contentWriter, format, hints);

			return target;
		}
		
		throw new TransformerException("PDFToRasterTransformer:Unsupported output target:" + zouti);
	}
}
