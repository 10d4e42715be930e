/*
 * Defines a transformer target: a MIME type plus byte, character and javax.xml.transform Result
 * views of one destination.
 */
package com.nortatix.transformer;

import com.nortatix.core.Public;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.Result;

public interface TransformerOutput extends Public {
  public String getMIMEType();
  public void setMIMEType(String MIMEType);
  public OutputStream getOutputStream() throws IOException;
  public Writer getWriter() throws IOException;
  public Writer getWriter(String encodingName) throws IOException;
  /**
   * Used by implementations when no encoding is given.
   */
  public String DEFAULT_ENCODING_NAME =  "UTF-8";
  public Result getResult() throws IOException;
}
