/*
 * Wraps a TransformerLog as a logger. setFilter sends task events to the log's notify method and
 * passes any other value on to the delegate.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.event.TransformerTaskEvent;

public class TransformerEventAdapter extends LoggerProxy
{
	public TransformerEventAdapter(TransformerLog log)
	{
		// The log must also be a Logger, or this cast throws ClassCastException.
		super((Logger)log);
	}

	/**
	* Process the event.
	* PARAM object
	*/
	public void setFilter(ThreadBoundKey object)
	{
		if (object instanceof TransformerTaskEvent)
		{
			((TransformerLog)delegate).notify((TransformerTaskEvent)object);
		}
		else
		{
			delegate.setFilter(object);
		}
	}
}
