package com.nortatix.publishor;

/**
 * Checked exception for errors in PDF content, with an optional cause.
 */
public class PdfParseException extends PostScriptException {
  /**
   * Fixed at 0 so the serialized form does not depend on a computed class hash.
   */
  private static final long serialVersionUID = 0;

  public PdfParseException(String msg) {
    super(msg);
  }
  public PdfParseException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public PdfParseException(Throwable wrapped) {
    super(wrapped);
  }
} //PdfParseException
