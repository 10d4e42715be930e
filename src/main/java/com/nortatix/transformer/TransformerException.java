/*
 * A checked exception for transformer failures that hands a message, a chained cause, or both to
 * ChainedCheckedException; AbstractTransformer uses the cause-only form to wrap SAX, parameter and
 * other errors so that callers see a single exception type.
 */
package com.nortatix.transformer;

import com.nortatix.core.Public;
import com.nortatix.publishor.ChainedCheckedException;

/**
 * <h4>TransformerException</h4>
 */
public class TransformerException extends ChainedCheckedException implements Public
{
  private static final long serialVersionUID = 0L;

  /**
   * TransformerException Constructor
   *
   * @member-type Constructor
   */
  public TransformerException(String message)
  {
    super(message);
  }

  /**
   * TransformerException Constructor
   *
   * @member-type Constructor
   */
  public TransformerException(String message, Throwable chainedException)
  {
    super(message, chainedException);
  }

  /**
   * TransformerException Constructor
   *
   * @member-type Constructor
   */
  public TransformerException(Throwable chainedException)
  {
    super(chainedException);
  }
}
