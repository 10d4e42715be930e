package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

/**
 * A reader built on a URLconnection. <br> Exposes the URL, redirected URL,
 * actual connection, and character stream for the URL.
 */
public class UrlConnectionReader extends Reader {
  private java.net.URL url;
  private java.net.URL resolvedUrl;
  private java.net.URLConnection connection;
  private Reader reader;

  /**
   * Create a reader for the specified URL.
   *
   * @exception java.io.IOException Failed to open new connection.
   */
  public UrlConnectionReader(java.net.URL url1) throws java.io.IOException {
    super();
    url = url1;
    connection = url1.openConnection();
    reader = new InputStreamReader(connection.getInputStream());
    resolvedUrl = connection.getURL();
  }

  /**
   * @return The URL reported back by the connection call (may have been
   *         redirected).
   */
  public java.net.URL getResolvedUrl() {
    return resolvedUrl;
  }
  public java.net.URL getUrl() {
    return url;
  }
  public Reader getReader() {
    return reader;
  }
  public boolean isRedirected() {
    return !url.equals(resolvedUrl);
  }
  public java.net.URLConnection getConnection() {
    return connection;
  }
  public void close() throws java.io.IOException {
    reader.close();
  }
  public int read(char[] cbuf, int off, int len) throws java.io.IOException {
    return reader.read(cbuf, off, len);
  }
}
