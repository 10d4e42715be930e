/*
 * A CharArrayWriter that hands out its internal char buffer and count, so callers can read what
 * was written without a copy. close drops the buffer, and finalize warns in debug mode when close
 * was skipped.
 */
package com.nortatix.publishor;

import java.io.CharArrayWriter;

public class DirectCharArrayWriter extends CharArrayWriter {

  /**
   * Id from IoUtils.nextId(), used only to name this writer in the finalize warning.
   */
  private transient long creationTime = IoUtils.nextId();

  public DirectCharArrayWriter() {
    super();
  }

  public DirectCharArrayWriter(int size) {
    super(size);
  }

  public void close() {
    buf = null;
    super.close();
  }

  public void finalize() throws Throwable {
    if (buf != null) // Not calling close() before gc.
      if (IoUtils.isDebugEnabled())
        System.err.println("DirectCharArrayWriter:finalize:Warning:Stream #" + creationTime + " was never closed");
    super.finalize();
  }

  public char[] getBuffer() {
    return buf; // The internal buffer, not a copy.
  }

  public int getCount() {
    return count;
  }

}
