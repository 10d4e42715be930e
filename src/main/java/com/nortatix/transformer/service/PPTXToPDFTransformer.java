/*
 * Sets up the PPTX content-handler pipeline to produce PDF. transform returns a new iText-backed
 * document step, and withRenderingHints adds font embedding, an "afm" font path and orientation
 * normalization to the parent's parameters. The remaining methods report the output MIME label,
 * the short id and the version string.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.font.FontPath;
import com.nortatix.publishor.ItextFactory;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.pptx.PPTXContentHandlerTransformer;

import java.io.IOException;

public class PPTXToPDFTransformer extends PPTXContentHandlerTransformer {

	public PPTXToPDFTransformer() {
	}

	public TransformStep transform(final TransformerService transformerService,
										final TransformerInput transformerInput,
										final TransformerOutput transformerOutput,
										final TransformerParameters transformerParameters) throws TransformerException {
		// Uses none of its four arguments: each call gets a new document from ItextFactory.
		return ItextFactory.createDocument();
	}

	public TransformerParameters withRenderingHints(TransformerParameters transformerParameters) throws TransformerException {

		// The parent's result is the object that gets changed. The font path is read from the
		// caller's original parameters, combined with "afm" by FontPath.concat, and then written
		// to toUse.
		TransformerParameters toUse = super.withRenderingHints(transformerParameters);
		try {
			String fontPath = Strings.stringify(transformerParameters.getFontPath());
			fontPath = FontPath.concat(fontPath, "afm");
			toUse.setFontEmbedding(true);
			toUse.setFontPath(fontPath);
			toUse.setNormalizeOrientation(true);
		} catch (IOException ioe) {
			// An IOException from the path handling is rethrown as TransformerException under the
			// tag "PPTXToPDFTransformer:getDefaults".
			throw new TransformerException("PPTXToPDFTransformer:getDefaults", ioe);
		}

		return toUse;
	}

	public byte getDefaultEmbeddedMode() {
		return 4;
	}

	public String getRightLabel() {
		return "application/pdf";
	}

	public String getRightId() {
		return "pdf";
	}

	public String getVersion() {
		return "$Revision: 1.5 $";
	}
}
