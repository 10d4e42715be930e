/*
 * Extracts plain text: the defaults turn on retained private data and line breaks, and transform
 * returns a TextOutputFilter.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.TextOutputFilter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.ppt.PPTContentHandlerTransformer;

public class PPTToTXTTransformer extends PPTContentHandlerTransformer {
    public String getRightId() {
        return "txt";
    }

    public String getRightLabel() {
        return "text/plain";
    }

    public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException {
        // The defaults are built directly from the caller's parameters rather than through
        // super.withRenderingHints, so only the resolved embedded mode and the two flags below are
        // added on top.
        TransformerParameters defaults = new TransformerParameters(null, parameters);
        defaults.setEmbeddedExportMode(resolveEmbeddedMode(parameters, getDefaultEmbeddedMode()));
        defaults.setRetainPrivates(true);
        // When these defaults reach newParser in PPTTransformer, the parser receives true for line
        // breaks instead of the false used for a missing value.
        defaults.setLineBreaks(true);
        return defaults;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        return new TextOutputFilter();
    }
    
    public String getVersion() {
        return "$Revision: 1.5 $";
    }
}
