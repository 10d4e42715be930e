/*
 * Parse error type whose three constructors pass a message, a cause, or both straight to
 * PdfParseException.
 */
package com.nortatix.publishor;

public class PdfException extends PdfParseException {
  private static final long serialVersionUID = 0;

  public PdfException(String msg) {
    super(msg);
  }
  public PdfException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public PdfException(Throwable wrapped) {
    super(wrapped);
  }
} //PdfException
