/*
 * Bridges logging and SAX error handling in both directions. Log entries at or above the
 * configured level become SAXParseExceptions handed to the wrapped ErrorHandler. SAX callbacks
 * received by this object are forwarded unchanged. close drops the wrapped handler, after which
 * both paths do nothing.
 */
package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Specialized logger that passes error up to a given error handler.
 */
public class LoggerErrorHandler extends AbstractLogger implements ErrorHandler {
  public ErrorHandler handler;

  public LoggerErrorHandler(ErrorHandler in_handler, short in_level,
      Map in_component_levels) {
    super(null, null, new Short(in_level), in_component_levels);

    handler = in_handler;
  }

  public void close() {
    handler = null;
  }

  /**
   * Always null, so this logger hands out no child loggers.
   */
  public Logger getLogger(String in_id) {
    // Unused
    return null;
  }

  public void log(LogEntry in_entry) {
    if (in_entry == null)
      return;

    // Reads the field once so that a close between the null check and the call cannot cause a
    // NullPointerException.
    ErrorHandler saved = handler;
    if (saved == null)
      return;

    short level = in_entry.getSeverity();
    if (level >= getLevel()) {
      // Any exception the handler throws, including a SAXException meant to stop processing, is
      // swallowed here.
      try {
        SAXParseException ex = new SAXParseException(in_entry.toString(), null);

        // Severity 200 and above goes to fatalError and 160 to 199 goes to error. Anything lower
        // that still passes getLevel() goes to warning; for example, 180 goes to error.
        if (level >= 200)
          saved.fatalError(ex);
        else if (level >= 160)
          saved.error(ex);
        else
          saved.warning(ex);
      } catch (Throwable _t) {
        // Ignored
      }
    }
  }

  /**
   * Receive notification of a recoverable error.
   * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
   */
  public void error(final SAXParseException exception) throws SAXException {
    // Forwarded without the level filter that log applies.
    if (handler != null)
      handler.error(exception);
  }

  /**
   * Report a fatal XML parsing error.
   * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
   */
  public void fatalError(SAXParseException exception) throws SAXException {
    if (handler != null)
      handler.fatalError(exception);
  }

  /**
   * Receive notification of a warning.
   * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
   */
  public void warning(SAXParseException exception) throws SAXException {
    if (handler != null)
      handler.warning(exception);
  }
}
