/*
 * Holds a byte stream, a reader or another object as transformer input. Subclasses store a byte
 * array, File or URL in the same field and override getInputStream.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.InputStreamWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/** An data stream as an input object. 
*/
public class TransformerInputStream extends TransformerInputObject {
  private static final long serialVersionUID = 0L;

  public TransformerInputStream(Object input, String inputMIMEType) {
    super(input, inputMIMEType);
  }

  public TransformerInputStream(InputStream input, String inputMIMEType) {
    super(input, inputMIMEType);
  }

  /** Converts <code>TransformerInputStream</code> to a string representation. 
  */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // Describes the input without reading it: "-bytes-" for an InputStream, "-chars-" for a
    // Reader, "-null-" after close, otherwise the object's own text. A MIME type is appended in
    // parentheses, e.g. "-bytes- (text/xml)".
    if (M_input instanceof InputStream) {
      buf.append("-bytes-");
    } else if (M_input instanceof Reader) {
      buf.append("-chars-");
    } else if (M_input == null) {
      buf.append("-null-");
    } else {
      buf.append(M_input.toString());
    }
    if (M_inputMIMEType != null) {
      buf.append(" (");
      buf.append(M_inputMIMEType);
      buf.append(")");
    }
    return buf.toString();
  }

  public void close() {
    super.close();
  }

  public String getMIMEType() {
    return super.getMIMEType();
  }

  public void setMIMEType(String mime) {
    super.setMIMEType(mime);
  }

  public InputStream getInputStream() throws IOException {
    // The cast throws ClassCastException when the held object is a Reader or anything else that is
    // not an InputStream.
    return new InputStreamWrapper((InputStream) M_input);
  }
}
