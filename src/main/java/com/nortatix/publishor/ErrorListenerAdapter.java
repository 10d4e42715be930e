package com.nortatix.publishor;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

/**
 * Forwards transformer errors to a reporter
 *
 */

public class ErrorListenerAdapter implements ErrorListener {
  /**
   * May be null, in which case all three callbacks discard the exception. No callback rethrows, so
   * the transformer is never asked to stop.
   */
  public Logger reporter;

  public ErrorListenerAdapter(Logger reporter) {
    this.reporter = reporter;
  }

  /**
   * Receive notification of a recoverable error.
   *
   * @param exception The error information encapsulated in a transformer
   * exception.
   *
   * @throws TransformerException if the application chooses to discontinue
   * the transformation.
   */

  public void error(TransformerException exception)
      throws TransformerException {
    // Recoverable errors are logged one level down, as warnings.
    if (reporter != null)
      reporter.warn(exception);
  }

  /**
   * Receive notification of a non-recoverable error.
   *
   * <p>The application must assume that the transformation cannot continue
   * after the Transformer has invoked this method, and should continue (if at
   * all) only to collect addition error messages. In fact, Transformers are
   * free to stop reporting any further errors.</p>
   *
   *
   * @param exception  The error information encapsulated in a transformer
   * exception.
   *
   * @throws TransformerException  if the application chooses to discontinue
   * the transformation.
   */

  public void fatalError(TransformerException exception)
      throws TransformerException {
    // Fatal errors are logged as errors; the transformer may still stop on its own afterwards.
    if (reporter != null)
      reporter.error(exception);
  }

  /**
   * Receive notification of a warning.
   *
   * <p>Transformers can use this method to report conditions that are not
   * errors or fatal errors. The default behaviour is to take no action.</p>
   *
   * <p>After invoking this method, the Transformer must continue with the
   * transformation. It should still be possible for the application to process
   * the document through to the end.</p>
   *
   * @param exception The warning information encapsulated in a transformer
   * exception.
   *
   * @throws TransformerException if the application chooses to discontinue
   * the transformation.
   */

  public void warning(TransformerException exception)
      throws TransformerException {
    // Warnings are logged one level down, as info.
    if (reporter != null)
      reporter.info(exception);
  }
}
