package com.nortatix.transformer;

import com.nortatix.publishor.RandomAccessByteArrayInputStream;

import java.io.IOException;
import java.io.InputStream;

/** A primitive type input buffer. 
*/
public class TransformerInputBuffer extends TransformerInputStream {
  private static final long serialVersionUID = 0L;

  /** Offset into the buffer. */
  public int M_offset;

  /** Length of data in the buffer. */
  public int M_length; 

  /** Constructs an <code>TransformerInputBuffer</code>. 
   @param input the input object. 
  */
  public TransformerInputBuffer(byte[] input) {
    this(input, null);
  }

  /** Constructs an <code>TransformerInputBuffer</code>. 
   @param input the input object. 
   @param inputMIMEType the input MIME type. 
  */
  public TransformerInputBuffer(byte[] input, String inputMIMEType) {
    // A null array is given length 0, so the stored range is then offset 0, length 0.
    this(input, 0, (input != null ? input.length : 0), inputMIMEType);
  }

  /** Constructs an <code>TransformerInputBuffer</code>. 
   @param input the input object. 
   @param offset offset into the input. 
   @param length length of data in input.
   @param inputMIMEType the input MIME type. 
  */
  public TransformerInputBuffer(byte[] input, int offset, int length, String inputMIMEType) {
    // The array is kept by reference, not copied. Offset and length are stored as given, not
    // checked against the array.
    super(input, inputMIMEType);
    M_offset = offset;
    M_length = length;
  }

  /** Converts <code>TransformerInputBuffer</code> to a string representation. 
  */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // This is the full array length, which can differ from M_length. It reports 0 after close(),
    // when the array is null.
    int size = M_input == null ? 0 : ((byte[]) M_input).length;
    buf.append("<transformerInputBuffer size='");
    buf.append(Integer.toString(size));
    buf.append("' offset='");
    buf.append(Integer.toString(M_offset));
    buf.append("' length='");
    buf.append(Integer.toString(M_length));
    if (M_inputMIMEType != null) {
      buf.append("' mime='");
      buf.append(M_inputMIMEType);
    }
    buf.append("'/>");
    return buf.toString();
  }

  /** Returns the whole byte buffer. 
   @return the byte buffer. 
  */
  public byte[] getData() {
    // Returns the whole array. Callers must apply getOffset() and getLength() themselves to find
    // the data.
    return (byte[]) M_input;
  }

  /** Returns the length of data within the buffer. 
   @return the length of the subset of the data. 
  */
  public int getLength() {
    return M_length;
  }

  /** Returns the offset of the data within the buffer. 
   @return the offset of the subset of the buffer. 
  */
  public int getOffset() {
    return M_offset;
  }

  /** Closes access to the byte array buffer. 
  */
  public void close() {
    super.close();
  }

  /**
   * Each call returns a new stream over the same array, limited to M_offset and M_length.
   */
  public InputStream getInputStream() throws IOException {
    byte[] buffer = getData();
    // After close() the array is null, so an empty one is used in its place. The stored offset and
    // length are still passed on.
    if (buffer == null) buffer = new byte[0];
    return new RandomAccessByteArrayInputStream(buffer, M_offset, M_length);
  }
}
