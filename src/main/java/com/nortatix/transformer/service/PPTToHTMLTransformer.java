/*
 * Emits plain HTML by inheriting the XHTML transformer's embedded and symbol modes, its 96
 * resolution and its AFM font path, and by swapping only the ids and the output step.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.StreamWriterFactory;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

public class PPTToHTMLTransformer extends PPTToXHTMLTransformer {
    public String getRightLabel() {
        return "text/html";
    }

    public String getRightId() {
        return "html";
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        // A new StreamWriterFactory is returned on each call; the service, input, output and
        // parameters are not consulted here.
        return new StreamWriterFactory();
    }
    
    public String getVersion() {
        return "$Revision: 1.19 $";
    }
}
