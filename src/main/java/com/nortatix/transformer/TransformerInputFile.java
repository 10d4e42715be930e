package com.nortatix.transformer;

import com.nortatix.core.MIMEUtils;
import com.nortatix.publishor.RandomAccessFileInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/** A file as the transformer input object. 
*/
public class TransformerInputFile extends TransformerInputStream implements Serializable {
  private static final long serialVersionUID = 0L;

  /** Constructs an <code>TransformerInputFile</code>. 
   @param input The input object. 
  */
  public TransformerInputFile(File input) {
    this(input, null);
  }

  /** Constructs an <code>TransformerInputFile</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
  */
  public TransformerInputFile(File input, String inputMIMEType) {
    super(input, inputMIMEType);
  }

  /** Constructs an <code>TransformerInputFile</code>. 
   @param input The input object. 
  */
  public TransformerInputFile(String input) {
    this(input, null);
  }

  /** Constructs an <code>TransformerInputFile</code>. 
   @param input The input object. 
   @param inputMIMEType The input MIME type. 
  */
  public TransformerInputFile(String input, String inputMIMEType) {
    // A null name gives a null File instead of letting new File(null) throw.
    this(input != null ? new File(input) : null, inputMIMEType);
  }

  /** Returns the data file. 
   @return the data file. 
  */
  public File getFile() {
    return (File) M_input;
  }

  /** Closes access to the data file. The data file is not deleted. 
  */
  public void close() {
    super.close();
  }

  /**
   * The type is taken from the file name only while none is set, and the result is kept in
   * M_inputMIMEType.
   */
  public String getMIMEType() {
    if (this.M_inputMIMEType == null) {
      // Any failure leaves the type null, so a later call tries again. This includes a null file
      // after close().
      try {
        this.M_inputMIMEType = MIMEUtils.getMIMETypeFromFileName(((File) this.M_input).getName());
      } catch (Exception ex) {
        // MIME type stays unknown.
      }
    }
    return this.M_inputMIMEType;
  }

  public InputStream getInputStream() throws IOException {
    // A new stream is opened on every call.
    return new RandomAccessFileInputStream((File) M_input, true);
  }
}
