package com.nortatix.transformer;

import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.net.Cookies;
import com.nortatix.net.URIUtils;
import com.nortatix.net.URLInputStream;
import com.nortatix.publishor.CookieProvider;
import com.nortatix.publishor.SerializableUrl;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/** An URL as the transformer input object. 
*/
public class TransformerInputURL extends TransformerInputStream implements Serializable {
  private static final long serialVersionUID = 0L;

  /** HTTP Request Method for an URL connection input. */
  private Byte M_requestMethod;

  public TransformerInputURL(SerializableUrl input) {
    this(input, null);
  }

  public TransformerInputURL(SerializableUrl input, String inputMIMEType) {
    super(input, inputMIMEType);
  }

  public TransformerInputURL(SerializableUrl input, String inputMIMEType, byte requestMethod) {
    // Boxes the method so all overloads share the Byte form, where null means none set.
    this(input, inputMIMEType, new Byte(requestMethod));
  }

  public TransformerInputURL(SerializableUrl input, String inputMIMEType, Byte requestMethod) {
    super(input, inputMIMEType);
    M_requestMethod = requestMethod;
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
  */
  public TransformerInputURL(String input) throws MalformedURLException {
    this(input, null);
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
  */
  public TransformerInputURL(String input, String inputMIMEType) throws MalformedURLException {
    // The string is parsed right away, so a bad URL throws MalformedURLException here. No request
    // method is set.
    super(new URL(input), inputMIMEType);
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
   @param requestMethod An HTTP Request Method. 
  */
  public TransformerInputURL(String input, String inputMIMEType, byte requestMethod) throws MalformedURLException {
    this(new URL(input), inputMIMEType, requestMethod);
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
   @param requestMethod An HTTP Request Method. 
  */
  public TransformerInputURL(String input, String inputMIMEType, Byte requestMethod) throws MalformedURLException {
    this(new URL(input), inputMIMEType, requestMethod);
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
  */
  public TransformerInputURL(URL input) {
    this(input, null);
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
  */
  public TransformerInputURL(URL input, String inputMIMEType) {
    super(input, inputMIMEType);
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
   @param requestMethod An HTTP Request Method. 
  */
  public TransformerInputURL(URL input, String inputMIMEType, byte requestMethod) {
    this(input, inputMIMEType, new Byte(requestMethod));
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
   @param requestMethod An HTTP Request Method. 
  */
  public TransformerInputURL(URL input, String inputMIMEType, Byte requestMethod) {
    super(input, inputMIMEType);
    M_requestMethod = requestMethod;
  }

  /** Constructs an <code>TransformerInputURL</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
  */
  public TransformerInputURL(URLConnection input, String inputMIMEType) {
    // A connection input is used as it is in getInputStream(). The request method is not applied,
    // and the same connection is returned on each call.
    super(input, inputMIMEType);
  }

  /** Returns the URL connection HTTP Request Method, if set. 
   @return an HTTP Request Method. 
  */
  public Byte getRequestMethod() {
    return M_requestMethod;
  }

  /** Returns the URL for the data file. 
   @return the URL of the URL transformer input object. 
  */
  public URL getURL() {
    // Accepts a URL, a SerializableUrl or a URLConnection. Returns null after close(); any other
    // type throws ClassCastException.
    if (M_input instanceof URL) {
      return (URL) M_input;
    } else if (M_input instanceof SerializableUrl) {
      return ((SerializableUrl) M_input).getUrl();
    } else if (M_input instanceof URLConnection) {
      return ((URLConnection) M_input).getURL();
    } else if (M_input == null) {
      // This can actually occur after close().
      return null;
    } else {
      throw new ClassCastException("TransformerInputURL:getURL:Input is not an URL, but '" + M_input.getClass().getName() + "'");
    }
  }

  /** Closes access to the URL. 
  */
  public void close() {
    super.close();
  }

  public String getMIMEType() {
    if (this.M_inputMIMEType == null) {
      if (this.M_input instanceof URL) {
        URL url = (URL) this.M_input;
        try {
          this.M_inputMIMEType = MIMEUtils.getMIMETypeFromFileName(url.getPath());
        } catch (NotFoundException ex) {
          // MIME type stays unknown.
        }
      } else if (this.M_input instanceof SerializableUrl) {
        try {
          this.M_inputMIMEType = MIMEUtils.getMIMETypeFromFileName(((SerializableUrl) this.M_input).getPath());
        } catch (NotFoundException ex) {
          // MIME type stays unknown.
        }
      }
    }
    return this.M_inputMIMEType;
  }

  /**
   * For URL and SerializableUrl inputs, each call opens a new connection with M_requestMethod.
   */
  public InputStream getInputStream() throws IOException {
    URLConnection connection;
    if (M_input instanceof URL) {
      connection = URIUtils.openConnection((URL) M_input, M_requestMethod);
    } else if (M_input instanceof SerializableUrl) {
      connection = ((SerializableUrl) M_input).openConnection(M_requestMethod);
    } else if (M_input instanceof URLConnection) {
      connection = (URLConnection) M_input;
    } else {
      throw new IOException("TransformerInputURL:getInputStream:Invalid input:" + M_input);
    }
    // The stream is opened before the headers are read, so length, type and URL describe the
    // response actually received.
    InputStream in = connection.getInputStream();
    // URLConnection reports -1 when the length is unknown.
    int length = connection.getContentLength();
    String type = connection.getContentType();
    // Read after opening, so this can differ from the requested URL when redirects were followed.
    URL url = connection.getURL();
    Cookies cookies = null;
    if (connection instanceof CookieProvider) {
      // Get cookies if the connection provides them
      CookieProvider hc = (CookieProvider) connection;
      cookies = hc.getCookies();
    }
    // The stream is wrapped only when some metadata is known; a length of 0 counts as known.
    // Otherwise the raw stream is returned.
    if ((length >= 0) || (type != null) || (url != null) || (cookies != null))
      in = new URLInputStream(in, length, type, url, cookies);
    return in;
  }
}
