/*
 * Builds a TransformStep from a transformer service, an input, an output and parameters;
 * implementations report failure with TransformerException.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

public interface TransformStepFactory {
	public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) throws TransformerException;
}
