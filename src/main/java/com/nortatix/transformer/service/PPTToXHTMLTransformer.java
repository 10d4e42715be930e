/*
 * Produces XHTML through an XhtmlOutputWriter. Embedded and symbol modes default to 7, and the
 * defaults add a 96 resolution, an AFM font path and disabled orientation normalization to the
 * inherited hints; PPTToHTMLTransformer inherits all of this.
 */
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
import com.nortatix.transformer.input.ppt.PPTContentHandlerTransformer;

import java.io.IOException;

public class PPTToXHTMLTransformer extends PPTContentHandlerTransformer {
    public String getRightId() {
        return "xhtml";
    }

    public String getRightLabel() {
        return "application/xhtml+xml";
    }

    public byte getDefaultEmbeddedMode() {
        return 7;
    }

    public byte getDefaultSymbolMode() {
        return 7;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        return new XhtmlOutputWriter();
    }

    public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException {
        TransformerParameters defaults = super.withRenderingHints(parameters);
        // The resolution is stored under the raw "resolution" key as a Float, not through a typed
        // setter.
        defaults.put("resolution", new Float(96.0f));
        try {
            // The caller's font path is converted to a string and extended with "afm". Unlike the
            // PDF target, font embedding is left as inherited, and an IOException becomes a
            // TransformerException carrying this method's context.
            String fontPath = FontPath.concat(Strings.stringify(parameters.getFontPath()), "afm");
            defaults.setFontPath(fontPath);
            defaults.setNormalizeOrientation(false);
        }
        catch (IOException e) {
            throw new TransformerException("PPTToXHTMLTransformer:getDefaults", e);
        }
        return defaults;
    }
    
    public String getVersion() {
        return "$Revision: 1.37 $";
    }
}
