/*
 * DOM exception that keeps its own cause and defaults the DOM code to INVALID_STATE_ERR. It builds
 * its message and string form by combining its text with that cause.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import org.w3c.dom.DOMException;

/**
 * XML DOM exception with a cause.
 *
 */
public class XmlException extends DOMException implements ErrorInfo, Immutable {

	private static final long serialVersionUID = 0;

	private Throwable cause;
	
	public XmlException(String msg) {
		this(msg, (Throwable)null);
	}
	
	public XmlException(String msg, Throwable cause) {
		this(INVALID_STATE_ERR, msg, cause);
	}
	
	public XmlException(short code, String msg, Throwable cause) {
		super(code, msg);
		this.cause = cause;
	}

	public XmlException(Throwable cause) {
		// Passes a null message, leaving getMessage to combine a null text with the cause through
		// Strings.getMessage.
		this(null, cause);
	}

	public Throwable getCause() {
		return cause;
	}
	
	public String getMessage() {
		return Strings.getMessage(super.getMessage(), getCause());
	}
	
	public String toString() {
		return NestedThrowable.formatChain((ErrorInfo)this);
	}
}
