/*
 * Writes slides as SVG. The default embedded mode is 4, a requested mode 5 is replaced by 4, and
 * transform returns an SvgWriter built with false.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.SvgWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.ppt.PPTContentHandlerTransformer;

public class PPTToSVGTransformer extends PPTContentHandlerTransformer {

    public String getRightLabel() {
        return "image/svg+xml";
    }

    public String getRightId() {
        return "svg";
    }

    public byte getDefaultEmbeddedMode() {
        return 4;
    }

    /**
     * For example, no mode gives defaultMode, 5 gives 4 and 7 stays 7. Any exception while reading
     * the mode is wrapped in a TransformerException.
     */
    public byte resolveEmbeddedMode(TransformerParameters parameters, byte defaultMode) throws TransformerException {
        try {
            Number n = parameters.getEmbeddedExportMode();
            if (n == null) return defaultMode;
            // mode 5 is replaced by mode 4
            if (n.byteValue() == 5) return 4;
            return n.byteValue();
        }
        catch (Exception e) {
            throw new TransformerException(e);
        }
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        // PPTToSVGZTransformer reuses everything else here and differs only in passing true at
        // this point.
        return new SvgWriter(false);
    }
    
    public String getVersion() {
        return "$Revision: 1.7 $";
    }
}
