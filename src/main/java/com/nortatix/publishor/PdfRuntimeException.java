/*
 * Exception type whose three constructors hand a message, a wrapped cause, or both unchanged to
 * ChainedException.
 */
package com.nortatix.publishor;

public class PdfRuntimeException extends ChainedException {
  private static final long SERIAL_VERSION = 0L;

  public PdfRuntimeException(String msg) {
    super(msg);
  }
  public PdfRuntimeException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public PdfRuntimeException(Throwable wrapped) {
    super(wrapped);
  }
} //PdfRuntimeException
