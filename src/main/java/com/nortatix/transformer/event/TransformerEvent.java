/*
 * Event type that reports a severity and extends Public.
 */
package com.nortatix.transformer.event;

import com.nortatix.core.Public;

/**
	Transformer event interface.
*/

public interface TransformerEvent
	extends Public
{
	public short getSeverity();
}
