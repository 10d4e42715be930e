/*
 * Sends one presentation to several outputs at once: the default embedded mode is 4, and transform
 * hands the service, the input and the output to a MultiOutputPublisher.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.MultiOutputPublisher;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.ppt.PPTContentHandlerTransformer;

public class PPTToMultiOutputTransformer extends PPTContentHandlerTransformer {
    public String getRightId() {
        return "MultiOutput";
    }

    public String getRightLabel() {
        return "multipart/mixed";
    }

    public byte getDefaultEmbeddedMode() {
        return 4;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException {
        // The output must be a TransformerMultiOutput; any other kind fails the cast with a
        // ClassCastException before the publisher is built.
        return new MultiOutputPublisher(service, input, (TransformerMultiOutput)output);
    }

    
    public String getVersion() {
        return "$Revision: 1.5 $";
    }
}
