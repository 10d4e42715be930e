package com.nortatix.publishor;

import com.nortatix.core.Strings;

/** Runtime exception which also wraps a causing throwable. */
public class ChainedException extends RuntimeException implements ErrorInfo, Immutable {

  /** For serialization. */
  private static final long serialVersionUID = 0L;

  /** The wrapped cause, if any. */
  private Throwable cause;

  /**
   * Constructor for the ChainedException object
   *
   * @param message the detail message
   */
  public ChainedException(String message) {
    super(message);
  }

  /**
   * Constructor for the ChainedException object
   *
   * @param message the detail message
   * @param cause the wrapped cause
   */
  public ChainedException(String message, Throwable cause) {
    this(message);
    // The cause is kept in this field and getCause is overridden to return it, instead of handing
    // it to the superclass constructor.
    this.cause = cause;
  }

  /**
   * Constructor for the ChainedException object
   *
   * @param cause the wrapped cause
   */
  public ChainedException(Throwable cause) {
    // The message is null here; getMessage then combines it with the cause through
    // Strings.getMessage.
    this(null, cause);
  }

  /**
   * Gets the cause attribute of the ChainedException object
   *
   * @return The cause value
   */
  public Throwable getCause() {
    return cause;
  }

  /**
   * Returns the message of this throwable combined with that of its cause.
   *
   * @return The message value
   */
  public String getMessage() {
    return Strings.getMessage(super.getMessage(), getCause());
  }

  /**
   * Gets the string value of this object
   *
   * @return The string value
   */
  public String toString() {
    return NestedThrowable.formatChain((ErrorInfo) this);
  }
}
