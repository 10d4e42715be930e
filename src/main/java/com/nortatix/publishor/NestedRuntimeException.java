package com.nortatix.publishor;

/**
 * Runtime exception that carries a checked exception through methods
 * which may not declare it.
 */
public class NestedRuntimeException extends ChainedException {
  /**
   * Fixed serial version id keeps serialized instances compatible while the class shape stays
   * compatible.
   */
  private static final long serialVersionUID = 0L;

  public NestedRuntimeException(String msg) {
    super(msg);
  }
  public NestedRuntimeException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public NestedRuntimeException(Throwable wrapped) {
    super(wrapped);
  }
} //NestedRuntimeException
