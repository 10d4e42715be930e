/*
 * A Throwable that keeps its own cause field and formats the whole cause chain as text. toString
 * and formatChain write the class name, the message and, when there is a cause, a caused-by
 * section built by formatThrowable. formatThrowable sends ErrorInfo instances to formatChain and
 * handles other throwables by looking up getCause through reflection, ending a chain with a stack
 * trace.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;

public class NestedThrowable extends Throwable
	implements ErrorInfo, Immutable {
	private static final long SERIAL_VERSION = 0L;

	public static final String CAUSED_BY_PREFIX   = "\n\nCaused by: ";
	public static final String STACK_TRACE_PREFIX = "\n\nStack trace:\n\n";

	private Throwable     cause;

	public NestedThrowable(String message) {
		super (message);
	}
	public NestedThrowable(String message, Throwable throwable) {
		this(message);
		// The cause is stored in this class's own field, which getCause returns, rather than
		// passed to the Throwable constructor.
		cause = throwable;
	}
	public NestedThrowable(Throwable throwable) {
		this(null, throwable);
	}
	public Throwable getCause() {
		return cause;
	}
	public String getMessage() {
		return Strings.getMessage(super.getMessage(), getCause());
	}
	public String toString() {
		return formatChain(this);
	}
	/**
	 * Captures printStackTrace output in memory and returns it as a string.
	 */
	public static final String stackTraceToString(Throwable t) {
		CharArrayWriter caw = new CharArrayWriter();
		PrintWriter pw      = new PrintWriter(caw);
		t.printStackTrace(pw);
		pw.close();
		return caw.toString();
	}
	public static String formatThrowable(Throwable error) {
		String result;
		if (error instanceof ErrorInfo) {
			result = formatChain((ErrorInfo) error);
		} else if (error != null) {
			StringBuffer formatBuffer = new StringBuffer();
			String safeMsg = error.getMessage();
			formatBuffer.append(error.getClass().getName());
			if (safeMsg != null) {
				formatBuffer.append(":");
				formatBuffer.append(safeMsg);
			}
			Throwable cause = null;
			// getCause is looked up reflectively so any throwable type that exposes it can be
			// followed. Any failure, including a missing method, leaves cause null.
			try {
				Method meth = error.getClass().getMethod(
					"getCause", (Class[]) null
				);
				cause = (Throwable) meth.invoke(error, (Object[]) null);
			} catch (Throwable t) {
				// No cause available
			}
			// Only the innermost throwable of a non-ErrorInfo chain gets its stack trace appended;
			// links formatted by formatChain never add one.
			if (cause != null) {
				formatBuffer.append(CAUSED_BY_PREFIX);
				formatBuffer.append(formatThrowable(cause));
			} else {
				formatBuffer.append(STACK_TRACE_PREFIX);
				formatBuffer.append(stackTraceToString(error));
			}
			result = formatBuffer.toString();
		} else {
			result = null;
		}
		return result;
	}
	public static String formatChain(ErrorInfo error) {
		String result = null;
		if (error != null) {
			StringBuffer formatBuffer = new StringBuffer();
			Throwable cause = error.getCause();
			String safeMsg = error.getMessage();
			formatBuffer.append(error.getClass().getName());
			if (safeMsg != null) {
				formatBuffer.append(":");
				formatBuffer.append(safeMsg);
			}
			if (cause != null) {
				formatBuffer.append(CAUSED_BY_PREFIX);
				formatBuffer.append(formatThrowable(cause));
			}
			result = formatBuffer.toString();
		}
		return result;
	}
}
