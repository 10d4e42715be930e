package com.nortatix.publishor;

import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

/**
 * One output of a multiple output transformation, with the parameters
 * for it.
 */
public interface OutputPair
{
	public TransformerOutput getOutput();

	/**
	 * May be null; MultiOutputPublisher then uses an empty parameter set.
	 */
	public TransformerParameters getParameters();
}
