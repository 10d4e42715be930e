package com.nortatix.publishor;

/**
 * Thrown by a {@link ValueFilter} when a value cannot be filtered.
 */
public class FilterException extends ChainedCheckedException {
  private static final long serialVersionUID = 0;

  public FilterException(String msg) {
    super(msg);
  }
  /**
   * Keeps the cause so that the underlying failure stays visible.
   */
  public FilterException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
} //FilterException
