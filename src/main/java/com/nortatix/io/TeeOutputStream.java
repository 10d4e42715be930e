/*
 * Copies every write, flush and close to a primary and a secondary stream, and skips either stream
 * when it is null.
 */
package com.nortatix.io;

import com.nortatix.core.Public;
import com.nortatix.publishor.IoUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to both a primary and a secondary stream.
 */
public class TeeOutputStream extends FilterOutputStream implements Public {
  public OutputStream M_tee;
  private transient long serial = IoUtils.nextId();

  public TeeOutputStream(OutputStream primary, OutputStream secondary) {
    super(primary);
    M_tee = secondary;
  }

  /**
   * In debug mode, warns whenever the secondary is still set at finalization, then drops the
   * reference to it.
   */
  public void finalize() throws Throwable {
    if (M_tee != null) {
      if (IoUtils.isDebugEnabled()) {
        System.err.println("TeeOutputStream:finalize:Warning:Stream #" + serial + " was never closed");
      }
      M_tee = null;
    }
    super.finalize();
  }

  /**
   * The finally block still closes the secondary when the primary throws. If both streams throw,
   * the secondary's exception is the one that propagates, and flush and write follow the same
   * pattern.
   */
  public void close() throws IOException {
    try {
      if (out != null) {
        out.close();
      }
    } finally {
      if (M_tee != null) {
        M_tee.close();
      }
    }
  }

  public void flush() throws IOException {
    try {
      if (out != null) {
        out.flush();
      }
    } finally {
      if (M_tee != null) {
        M_tee.flush();
      }
    }
  }

  /**
   * FilterOutputStream would write this range byte by byte, whereas here each stream receives it
   * in a single call.
   */
  public void write(byte[] b, int off, int len) throws IOException {
    try {
      if (out != null) {
        out.write(b, off, len);
      }
    } finally {
      if (M_tee != null) {
        M_tee.write(b, off, len);
      }
    }
  }

  /**
   * Overridden so that each stream receives the whole array in one call instead of going through
   * the three-argument write.
   */
  public void write(byte[] b) throws IOException {
    try {
      if (out != null) {
        out.write(b);
      }
    } finally {
      if (M_tee != null) {
        M_tee.write(b);
      }
    }
  }

  public void write(int b) throws IOException {
    try {
      if (out != null) {
        out.write(b);
      }
    } finally {
      if (M_tee != null) {
        M_tee.write(b);
      }
    }
  }

  public OutputStream getPrimaryStream() {
    return out;
  }

  public OutputStream getSecondaryStream() {
    return M_tee;
  }
}
