package com.nortatix.publishor;

import com.nortatix.core.Strings;

import org.xml.sax.SAXException;

/**
 * SAX content handler exception.
 */
public class ContentHandlerException 
  extends SAXException
  implements 
    ErrorInfo,

    Immutable

  {

  //////////////////
  // Data Members //
  //////////////////
  /**
   * Stream version constant.
   */
  private static final long SERIAL_VERSION = 0L;

  
  /**
   * Underlying <code>Throwable</code> cause.
   */
  private Throwable cause;


  //////////////
  // Creators //
  //////////////
  /**
   * Create and return an exception.
   *
   * @param message reason for the exception.
   */
  public ContentHandlerException(String message) { 
    super(message);
  }


  /**
   * Create and return an exception.
   *
   * @param message reason for the exception.
   * @param cause underlying throwable cause.
   */
  public ContentHandlerException(String message, Throwable cause) { 
    this(message);
    // The cause is kept in this class's own field, and getCause returns only this field.
    this.cause = cause;
  }


  /**
   * Create and return an exception.
   *
   * @param cause underlying throwable cause.
   */
  public ContentHandlerException(Throwable cause) {
    // Passes a null message, so getMessage has only the cause to work from.
    this(null, cause);
  }


  ////////////////////////
  // Throwable Protocol //
  ////////////////////////
  /**
   * Get the root cause of this exception.
   */
  public Throwable getCause() {
    // Overrides Throwable's own cause. With the message-only constructor this is always null.
    return cause;
  }


  /**
   * Util: Return error description for this throwable.
   *
   * @return error description for this throwable.
   */
  public String getMessage() {
    return Strings.getMessage(super.getMessage(), getCause());
  }


  /**
   * Util: Return complete error descriptions for this throwable in
   * a formatted string with exception chains.
   *
   * @return complete error decriptions for this throwable in
   *   a formatted string with exception chains.
   */
  public String toString() {
    // Formats the whole exception chain, not just this exception's message.
    return NestedThrowable.formatChain(this);
  }


}
