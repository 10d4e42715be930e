package com.nortatix.transformer.input.pdf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerInputList;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.io.IOException;
import java.util.Iterator;

/**
	Transforms PDF documents.
*/

public abstract class PDFTransformer
	extends AbstractTransformer
{
	public boolean equals(Object obj) {
		// Only other PDFTransformer instances can be equal; the rest of the comparison is left to
		// the parent.
		if (!(obj instanceof PDFTransformer)) return false;
		return super.equals(obj);
	}

	public int hashCode() { return super.hashCode(); }

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<pdfTransformer>");
		sb.append(super.toString());
		sb.append("</pdfTransformer>");
		return sb.toString();
	}

	public AbstractParser newParser(TransformerInput inputi, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog transformeri, byte embeddedMode, byte symbolMode) throws TransformerException
	{
		// PDF input has no parser path, so this always throws.
		throw new TransformerException("PDFTransformer:XML output not supported");
	}

	public abstract void transformStream(TransformerService transformeri, TransformerInputStream stream, TransformerParameters parameters, TransformerOutput zouti, TransformerLog log, TransformerInput embeddata) throws TransformerException;

	/**
		Create a PDF renderer.
		@param transformeri transformer owner of this operation
		@param inputi transform input
		@param parametersi transformation parameters
		@param zouti transform output
		@param log transformer event logger
		@param inputMIME MIME type
		@param suffix file suffix
		@return the renderer to use for this operation
	*/

	public abstract TaggedValueWriter createRenderer(TransformerService transformeri, TransformerInput inputi, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog log, String inputMIME, String suffix) throws TransformerException;

	public String getLeftId() { return "pdf"; }

	public String getLeftLabel() { return "application/pdf"; }

	/** MIME type of the output, as given by {@link #getMimeType()}. */
	public String getRightLabel() { return getMimeType(); }

	/** File suffix of the output, as given by {@link #getFileSuffix()}. */
	public String getRightId() { return getFileSuffix(); }

	/** MIME type of the output. */
	public String getMimeType() { return getRightLabel(); }

	/** File suffix of the output. */
	public String getFileSuffix() { return getRightId(); }

	/**
	 * A file becomes the base URI only when none is set. Streams go straight through, and lists
	 * are handled one entry at a time.
	 */
	public void transform2(TransformerService transformeri, TransformerInput inputi, TransformerParameters parametersi, TransformerOutput zouti, TransformerLog log, TransformerInput embeddata) throws IOException, TransformerException
	{
		if (inputi instanceof TransformerInputFile)
		{
			TransformerInputFile fileis = (TransformerInputFile) inputi;

			// The URI is set on a new TransformerParameters built from the caller's, so the
			// caller's object is not changed.
			if (parametersi.getBaseURI() == null) {
				parametersi = new TransformerParameters(null, parametersi);

				try {
					parametersi.setBaseURI(IoUtils.toURL(fileis.getFile()));
				} catch(InvalidParameterException ire) {
					throw new TransformerException("PDFTransformer:transform:Default base URI resolvation failed", ire);
				}
			}

			transformStream(transformeri, fileis, parametersi, zouti, log, embeddata);
		} else
		if (inputi instanceof TransformerInputStream)
			transformStream(transformeri, (TransformerInputStream) inputi, parametersi, zouti, log, embeddata);
		else
		if (inputi instanceof TransformerInputList)
		{
			TransformerInputList list = (TransformerInputList) inputi;

			// Each entry gets the outer parameters, so every file in the list derives its own base
			// URI when none is set. Nested lists recurse, and an empty list does nothing.
			for (Iterator it = list.iterator(); it.hasNext(); )
				transform2(transformeri, (TransformerInput) it.next(), parametersi, zouti, log, embeddata);
		} else
			throw new TransformerException("PDFTransfomer:Unsupported input:" + inputi);
	}
}
