/*
 * An Error that keeps an optional cause of its own and routes its message, string form and stack
 * trace through helper methods that are given the cause or the whole error.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.PrintStream;

/**
 * Unrecoverable non-application error.
 */
public class PublishorError extends Error 
  implements ErrorInfo, Immutable {
  private static final long serialVersionUID = 0l;
  // Constructors
  public PublishorError(String message)
    { super(message); }
  /**
   * The cause is stored in this class's own field rather than passed to Error, so getCause reads
   * that field.
   */
  public PublishorError(String message, Throwable cause)
    { this(message); this.cause = cause; }
  /**
   * Passes a null message, so getMessage gets only the cause to build its text from.
   */
  public PublishorError(Throwable cause)
    { this(null, cause); }
  // ------------------------------------------------------------------------
  // ErrorInfo implementation
  // ------------------------------------------------------------------------
  public Throwable getCause()
    { return cause; }
  // ------------------------------------------------------------------------
  // Accessors
  // ------------------------------------------------------------------------
  public String getMessage() {
    return Strings.getMessage(super.getMessage(), getCause());
  }
  public String toString()
    { return NestedThrowable.formatChain((ErrorInfo) this); }
  public void printStackTrace()
    { printStackTrace(System.err); }
  public void printStackTrace(PrintStream out) {
    // A null stream prints nothing; printStackTrace() with no arguments writes to standard error.
    if (out != null)
      out.println(NestedThrowable.stackTraceToString(this));
  }
  // ------------------------------------------------------------------------
  // INSTANCE VARIABLES
  // ------------------------------------------------------------------------
  private Throwable cause;
}
