/*
 * Wraps a TransformerLog and forwards status and log calls through LoggerProxy, while task
 * notifications go straight to the delegate's own notify, which is why the delegate must stay a
 * TransformerLog.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.LoggerProxy;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

public class TransformerLogProxy extends LoggerProxy implements TransformerLog {
	/**
	 * The delegate must also implement Logger; otherwise this cast throws ClassCastException
	 * before any call is forwarded.
	 */
	public TransformerLogProxy(TransformerLog delegate) {
		super((Logger)delegate);
	}

	/**
	 * @see com.nortatix.publishor.LoggerProxy#getStatus(java.lang.String)
	 */
	public Object getStatus(String name) {
		return super.getStatus(name);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#log(com.nortatix.transformer.event.TransformerLogEvent)
	 */
	public void log(TransformerLogEvent event) {
		// Handled by the LoggerProxy log method.
		super.log(event);
	}

	/**
	 * @see com.nortatix.transformer.TransformerLog#notify(com.nortatix.transformer.event.TransformerTaskEvent)
	 */
	public void notify(TransformerTaskEvent event) {
		((TransformerLog)delegate).notify(event);
	}
	
	/**
	 * @see com.nortatix.publishor.LoggerProxy#setStatus(java.lang.String, java.lang.Object)
	 */
	public void setStatus(String name, Object value) {
		super.setStatus(name, value);
	}
}
