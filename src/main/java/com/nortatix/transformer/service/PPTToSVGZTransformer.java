/*
 * Keeps the SVG transformer's mode handling, including the 5-to-4 replacement, and changes only
 * the ids and the SvgWriter flag, which it sets to true.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.SvgWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

public class PPTToSVGZTransformer extends PPTToSVGTransformer {
    public String getRightLabel() {
        return "application/zip+svg";
    }

    public String getRightId() {
        return "svgz";
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        // A new writer is created on each call; the other arguments are not used.
        return new SvgWriter(true);
    }
    
    public String getVersion() {
        return "$Revision: 1.5 $";
    }
}
