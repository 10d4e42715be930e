package com.nortatix.publishor;

/**
 * Thrown when PostScript input cannot be read as the expected token or
 * object.
 */
public class PostScriptException extends ChainedCheckedException {
  /**
   * Fixed at 0, so serialized instances match only while the fields stay the same.
   */
  private static final long serialVersionUID = 0;

  public PostScriptException(String msg) {
    super(msg);
  }
  public PostScriptException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public PostScriptException(Throwable wrapped) {
    super(wrapped);
  }
} //PostScriptException
