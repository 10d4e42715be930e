package com.nortatix.publishor;

import com.nortatix.net.URIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

/**
 * Serializable wrapper around a URL. The accessors tolerate a null URL.
 */
public class SerializableUrl implements Serializable {
  /**
   * Changing this value makes instances serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = 0;

  private URL url;

  public SerializableUrl(URL url) {
    this.url = url;
  }

  /**
   * Equality is delegated to URL.equals, which may resolve host names. A wrapper holding a null
   * URL equals nothing, including itself.
   */
  public boolean equals(Object otherObject) {
    if (url != null && otherObject instanceof SerializableUrl) {
      return url.equals(((SerializableUrl) otherObject).url);
    }

    return false;
  }

  public int hashCode() {
    // This returns 0 for a null URL, consistent with equals.
    return (url != null) ? url.hashCode() : 0;
  }

  public String toString() {
    return (url != null) ? url.toString() : "null";
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  /**
   * The url goes to URIUtils as it is, so null handling here is left to URIUtils.
   */
  public URLConnection openConnection(Byte securePort)
      throws java.io.IOException {
    return
        URIUtils.openConnection(
        url,
        securePort);
  }

  public String getAuthority() {
    return (url != null) ? url.getAuthority() : null;
  }

  public Object getContent()
      throws java.io.IOException {
    return (url != null) ? url.getContent() : null;
  }

  public Object getContent(Class[] classArray)
      throws java.io.IOException {
    return (url != null) ? url.getContent(classArray) : null;
  }

  /**
   * Looks up the default port through reflection; -1 if the URL is null
   * or the lookup fails.
   */
  public int getDefaultPort() {
    if (url != null) {
      try {
        // The method is called through reflection, and its result is cast to Integer. urlClass is
        // loaded once on first use.
        return
            ((Integer) ReflectionUtil.invokeMethod(
            url,
            SerializableUrl.getDefaultPortMethod,
            null,
            null,
            (urlClass == null) ?
              (urlClass = SerializableUrl.loadClass("java.net.URL")) :
              urlClass)).
            intValue();
      } catch (Exception e) {
        // Any failure returns -1, the same value as for a null URL, so callers cannot tell the two
        // apart.
        return -1;
      }
    }
    return -1;
  }

  public String getFile() {
    return (url != null) ? url.getFile() : null;
  }

  /**
   * url can be null.
   */
  public String getHost() {
    return (url != null) ? url.getHost() : null;
  }

  /**
   * url can be null.
   */
  public String getPath() {
    return (url != null) ? url.getPath() : null;
  }

  public int getPort() {
    return (url != null) ? url.getPort() : -1;
  }

  public String getProtocol() {
    return (url != null) ? url.getProtocol() : null;
  }

  public String getQuery() {
    return (url != null) ? url.getQuery() : null;
  }

  public String getRef() {
    return (url != null) ? url.getRef() : null;
  }

  public URL getUrl() {
    return url;
  }

  public String getUserInfo() {
    return (url != null) ? url.getUserInfo() : null;
  }

  public URLConnection openConnection()
      throws java.io.IOException {
    return
        URIUtils.openConnection(url);
  }

  /**
   * Open a connection and return an InputStream.
   *
   * @exception IOException During a connection error.
   */
  public InputStream openStream()
      throws IOException {
    // For a null URL this returns null instead of throwing, so callers must check the stream.
    return (url != null) ? url.openStream() : null;
  }

  public boolean isSameFile(URL otherUrl) {
    // This returns false when the wrapped URL is null.
    return (url != null) ? url.sameFile(otherUrl) : false;
  }

  public String toExternalForm() {
    return (url != null) ? url.toExternalForm() : null;
  }

  /**
   * Converts a given class name into a class object.
   *
   * @param className The name of the class to load.
   * @exception NoClassDefFoundError If an error occured during loading.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      // The checked exception becomes NoClassDefFoundError, so callers need no throws clause.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * This field stays null until getDefaultPort first runs.
   */
  public static Class urlClass;

  private static final String getDefaultPortMethod = "getDefaultPort";

}
