/*
 * Wraps an input stream with an optional content length and MIME type and exposes both through the
 * ByteContentSource getters and a tag-style toString. It records calls to close so that
 * finalization can warn, in debug mode, about a stream that was never closed.
 */
package com.nortatix.io;

import com.nortatix.core.Public;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.ByteContentSource;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentInputStream extends FilterInputStream implements ByteContentSource, Public {
  public Number M_length;
  public String M_mime;
  private transient boolean closed = false;
  private transient long serial = IoUtils.nextId();

  /**
   * A negative length means the length is unknown and is stored as null, which length() then
   * reports as -1.
   */
  public ContentInputStream(InputStream in, long contentLength, String mimeType) {
    this(in, contentLength < 0 ? null : new Long(contentLength), mimeType);
  }

  public ContentInputStream(InputStream in, Number contentLength, String mimeType) {
    super(in);
    M_length = contentLength;
    M_mime = mimeType;
  }

  /**
   * Returns -1 when the length is unknown, for example when the stream was built with a negative
   * length.
   */
  public long length() {
    return M_length != null ? M_length.longValue() : -1L;
  }

  public void close() throws IOException {
    closed = true;
    super.close();
  }

  /**
   * Warns only in debug mode and only if close was never called; the serial number identifies
   * which stream was left open.
   */
  public void finalize() throws Throwable {
    if (!closed && IoUtils.isDebugEnabled()) {
      System.err.println("ContentInputStream:finalize:Warning:Stream #" + serial + " was never closed");
    }
    super.finalize();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<contentInputStream");
    if (M_length != null) {
      sb.append(" length=\"");
      sb.append(M_length);
      sb.append("\"");
    }
    if (M_mime != null) {
      sb.append(" type=\"");
      sb.append(M_mime);
      sb.append("\"");
    }
    sb.append(">");
    if (in != null) {
      sb.append(in);
    }
    sb.append("</contentInputStream>");
    return sb.toString();
  }

  // ByteContentSource implementations
  // ---

  public Number getContentLength() {
    return M_length;
  }

  public String getContentType() {
    return M_mime;
  }
}
