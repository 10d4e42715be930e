/*
 * Builds PDF output from the parsed presentation. The defaults add font embedding, an AFM font
 * path and orientation normalization to the inherited rendering hints, and transform creates an
 * iText document as the output step.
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
import com.nortatix.transformer.input.ppt.PPTContentHandlerTransformer;

import java.io.IOException;

public class PPTToPDFTransformer extends PPTContentHandlerTransformer {
    public String getRightLabel() {
        return "application/pdf";
    }

    public String getRightId() {
        return "pdf";
    }

    public byte getDefaultEmbeddedMode() {
        return 4;
    }

    public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException {
        TransformerParameters defaults = super.withRenderingHints(parameters);
        try {
            // The font path is taken from the caller's parameters, converted to a string and
            // extended with "afm" through FontPath.concat; the result then replaces the path in
            // the defaults.
            String fontPath = FontPath.concat(Strings.stringify(parameters.getFontPath()), "afm");
            defaults.setFontEmbedding(true);
            defaults.setFontPath(fontPath);
            defaults.setNormalizeOrientation(true);
        }
        catch (IOException e) {
            // An IOException from the path handling becomes a TransformerException tagged with
            // this method's context, so no partly filled defaults are returned.
            throw new TransformerException("PPTToPDFTransformer:getDefaults", e);
        }
        return defaults;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        return ItextFactory.createDocument();
    }
    
    public String getVersion() {
        return "$Revision: 1.15 $";
    }
}
