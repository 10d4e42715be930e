/*
 * Writer that drops all output but keeps a closed flag. Once closed, flush and every write throw
 * IOException, and the closeable flag decides whether close may set that flag.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.Writer;

public class NullWriter extends Writer {
  /* Writer that discards all output.
   *   Once closed, every further operation throws an IOException.
   */

  // static members
  public static final Writer NULL_WRITER = new NullWriter(false,false);
  /**
   * Both shared constants are non-closeable, so close never changes them: NULL_WRITER always
   * accepts output and CLOSED_WRITER always rejects it.
   */
  public static final Writer CLOSED_WRITER = new NullWriter(true,false);

  // members
  private boolean closed;
  private boolean closeable;

  // construction
  public NullWriter(boolean closed, boolean closeable) {
    this.closed = closed;
    this.closeable = closeable;
  }

  // writer protocol
  public String toString() {
    return "/dev/null"+(closed ? " (closed)" : "");
  }

  public void close() throws IOException {
    // A non-closeable writer ignores close silently. A closeable one closes once and throws on a
    // second close.
    if (closeable) {
      if (closed) {
        throw new IOException("NullWriter:close:Writer already closed");
      }

      closed = true;
    }
  }

  public void flush() throws IOException {
    if (closed) {
      throw new IOException("NullWriter:flush:Writer closed");
    }
  }

  public void write(int c) throws IOException {
    if (closed) {
      throw new IOException("NullWriter:write:Writer closed");
    }
  }

  public void write(char buf[]) throws IOException {
    if (closed) {
      throw new IOException("NullWriter:write:Writer closed");
    }
  }

  public void write(char buf[], int off, int len) throws IOException {
    if (closed) {
      throw new IOException("NullWriter:write:Writer closed");
    }
  }

  // accessors
  public boolean isClosed() {
    return closed;
  }

  public boolean isCloseable() {
    return closeable;
  }
}
