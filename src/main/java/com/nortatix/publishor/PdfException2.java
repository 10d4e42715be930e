package com.nortatix.publishor;

/**
 * Checked exception for errors in PDF content, with an optional cause.
 */
public class PdfException2 extends PostScriptException {
  private static final long serialVersionUID = 0;

  public PdfException2(String msg) {
    super(msg);
  }
  public PdfException2(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public PdfException2(Throwable wrapped) {
    super(wrapped);
  }
} //PdfException2
