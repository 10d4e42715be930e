/*
 * Serves random-access reads from an in-memory byte array, keeping its own offset, end, position
 * and mark instead of the superclass's pos and count. Every read indexes buf[offset + position],
 * with position running from 0 up to end, the readable length. slice hands out SubStream views
 * that share the parent's array without copying, and a view can be sliced again with its offsets
 * translated back to the parent. seek and reset can move backward, and alignTo skips ahead to the
 * next multiple of a block size.
 */
package com.nortatix.publishor;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class RandomAccessByteArrayInputStream extends ByteArrayInputStream implements RandomAccessSource {
  /**
   * Read by close, finalize and isOpen, and set only through setBuffered.
   */
  public boolean closed;
  /**
   * Saved position for reset; it stays 0 until mark is called, so reset alone returns to the
   * start.
   */
  public int mark;
  /**
   * Read cursor relative to offset; readFully can leave it beyond end.
   */
  public int position;
  /**
   * Index in buf of this stream's first byte.
   */
  public int offset;
  /**
   * Readable length counted from offset, not an index into buf.
   */
  public int end;
  /**
   * Stream number shown in the never-closed warning from finalize.
   */
  private transient long createdAt = IoUtils.nextId();

  /*
   * Creates a new stream from a byte array.
   */
  public RandomAccessByteArrayInputStream(byte[] in_buf) {
    this(in_buf, 0, (in_buf != null) ? in_buf.length : 0);
  }

  /*
   * Creates a new stream from an input stream.
   * @throws IOException If problem reading the stream.
   */
  public RandomAccessByteArrayInputStream(InputStream in_stream)
      throws IOException {
    // The whole input stream is held in memory before this object is built.
    this(readAll(in_stream));
  }

  /*
   * Creates a new stream from the buffer of an output stream.
   * @throws IOException If problem reading the stream.
   */
  public RandomAccessByteArrayInputStream(
      DirectByteArrayOutputStream in_stream)
      throws IOException {
    super(in_stream.getBuffer());
    this.offset = 0;
    // The readable length comes from size(), the count of bytes written, not from the length of
    // the buffer array.
    this.end = in_stream.size();
    this.mark = 0;
    this.position = 0;
  }

  /*
   * Creates a stream over a range of a byte array.
   */
  public RandomAccessByteArrayInputStream(byte[] in_buf, int in_offset, int in_length) {
    // The whole array goes to the superclass, and the range is applied only through offset and
    // end. For example, an array of 10 with offset 3 and length 4 reads buf[3] through buf[6].
    super(in_buf);

    this.offset = in_offset;
    this.end = in_length;
    this.mark = 0;
    this.position = 0;
  }

  /*
   * @see java.io.InputStream.available()
   */
  public int available() {
    // Bytes left to read; negative after readFully has run past end.
    return end - position;
  }

  /*
   * @see java.io.InputStream.close()
   */
  public void close() throws IOException {
    if (!closed) {
      super.close();

      // After close, all counters are -1, so read() finds position not below end and returns -1.
      mark = -1;
      position = -1;
      offset = -1;
      end = -1;
      buf = null;
    }
  }

  /*
   * @see java.io.InputStream.mark(int)
   */
  public void mark(int readlimit) {
    // readlimit is ignored because the whole array stays in memory.
    mark = position;
  }

  /*
   * @see java.io.InputStream.markSupported()>
   */
  public boolean markSupported() {
    return true;
  }

  /*
   * @see java.io.InputStream.read()
   */
  public int read() {
    int data = -1;

    // The post-increment moves the cursor only when a byte was read; at end, position stays put.
    if (position < end)
      data = UnsignedConversions.toUnsignedShort(buf[offset + position++]);

    return data;
  }

  /*
   * @see java.io.InputStream.read(byte[])
   */
  public int read(byte[] b) {
    int length = end - position;
    if (length <= 0)
      return -1;

    // Reads at most b.length bytes; with 100 left, a 16-byte array receives 16 and 16 is returned.
    if (b.length < length)
      length = b.length;

    System.arraycopy(buf, offset + position, b, 0, length);

    position += length;

    return length;
  }

  /*
   * @see java.io.InputStream.read(byte[], int, int)
   */
  public int read(byte[] b, int off, int len) {
    int length = end - position;
    if (length <= 0)
      return -1;

    // Clamped first to len, then to the room after off, so the copy never writes past b.
    if (len < length)
      length = len;

    // Make sure that we do not write beyond the end of the array
    int b_length = b.length - off;
    if (b_length < length)
      length = b_length;

    System.arraycopy(buf, offset + position, b, off, length);

    position += length;

    return length;
  }

  /*
   * @see java.io.InputStream.reset()
   */
  public void reset() {
    position = mark;
  }

  /*
   * @see java.io.InputStream.skip(long)
   */
  public long skip(long n) {
    // Clamped to the bytes left: skipping 50 with 20 left moves 20 and returns 20.
    long k = Math.min(n, available());

    position += k;

    return k;
  }

  public void finalize() throws Throwable {
    // The warning appears only with debug enabled; the buffer reference is dropped either way.
    if (closed == false && buf != null) {
      if (IoUtils.isDebugEnabled()) {
        System.err.println("RandomAccessByteArrayInputStream:finalize:Warning:Stream #" +
            createdAt + " was never closed");
      }

      buf = null;
    }

    super.finalize();
  }

  /*
   * Reads a stream from an input stream.
   *
   * @throws IOException
   */
  private static byte[] readAll(InputStream in_stream) throws IOException {
    DirectByteArrayOutputStream buf = new DirectByteArrayOutputStream(in_stream);

    try {
      // The array is taken before the finally block closes the output stream.
      return buf.getBuffer();
    } finally {
      buf.close();
    }
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#slice(long, long)
   */
  public RandomAccessSource slice(long in_offset, long in_length)
      throws IOException {
    // Checked against end, the readable length, not the array size: with end 10, slice(6, 4)
    // passes and slice(6, 5) throws.
    if (in_offset + in_length > (long) end)
      throw new IOException("RandomAccessByteArrayInputStream:getSubSteam: " +
          "Offset " + in_offset + " and size " + in_length + " together " +
          "exceeds stream length " + end);

    // The SubStream adds this stream's offset itself, so in_offset stays relative to this stream.
    return new SubStream((int) in_offset, (int) in_length);
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#isOpen()
   */
  public boolean isOpen() {
    return closed;
  }

  public boolean isMarkable() {
    return markSupported();
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#setBuffered(boolean)
   */
  public void setBuffered(boolean in_flag) {
    closed = in_flag;
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#length()
   */
  public long length() throws IOException {
    return end;
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#alignTo(int)
   */
  public int alignTo(int in_bytes) throws IOException {
    return alignTo(in_bytes, 0);
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#alignTo(int, long)
   */
  public int alignTo(int in_bytes, long in_offset) throws IOException {
    // Alignment is measured from in_offset. With position 10, in_bytes 4 and in_offset 0, 10 % 4 =
    // 2, so 2 bytes are skipped to reach 12. An already aligned position returns 0, and in_bytes 0
    // makes the modulo throw ArithmeticException.
    long length = getFilePointer() - in_offset;

    int fill_length = (int) (length % in_bytes);
    if (fill_length > 0) {
      // Near the end, skip may move fewer bytes than asked, and that smaller count is returned.
      fill_length = (int) skip(in_bytes - fill_length);
    }

    return fill_length;
  }

  /*
   * @see java.io.DataInput#readFully(byte[])
   */
  public void readFully(byte[] io_bytes) throws IOException {
    readFully(io_bytes, 0, io_bytes.length);
  }

  /*
   * @see java.io.DataInput#readFully(byte[], int, int)
   */
  public void readFully(byte[] io_bytes, int in_offset, int in_length)
      throws IOException {
    int next = position + in_length;

    if (next <= end) {
      System.arraycopy(buf, offset + position, io_bytes, in_offset, in_length);

      position = next;
    } else {
      // On a short read, the remaining bytes are still copied into io_bytes. position is set past
      // end before EOFException is thrown, and stays there until seek or reset moves it back.
      int length = end - position;

      System.arraycopy(buf, offset + position, io_bytes, in_offset, length);

      position = next;

      throw new EOFException("RandomAccessByteArrayInputStream:readFully");
    }
  }

  /*
   * @see com.nortatix.publishor.RandomAccessSource#seek(long)
   */
  public void seek(long in_pos) throws IOException {
    // Valid positions run from 0 to end inclusive; end itself leaves nothing to read.
    if (in_pos < 0)
      throw new IOException("RandomAccessByteArrayInputStream:" +
          "seek:Invalid negative position: " + in_pos);
    if (in_pos > (long) end)
      throw new IOException("RandomAccessByteArrayInputStream:" +
          "seek:Position '" + in_pos + "' exceeds stream length '" + end + "'");

    position = (int) in_pos;
  }

  /**
   * SubStream is a virtual stream represented in a range from a parent stream
   */
  public class SubStream extends InputStream implements RandomAccessSource {

    /**
     * The view's own flag, separate from the parent's; close checks the parent's flag instead.
     */
    private boolean closed;
    private int mark;
    private int position;
    private int offset;
    private int end;
    private transient long createdAt = IoUtils.nextId();
    private byte[] buffer;
    /**
     * Enclosing stream: slice uses its offset to translate nested ranges, and close checks its
     * closed flag.
     */
    private final RandomAccessByteArrayInputStream parent = RandomAccessByteArrayInputStream.this;

    /**
     * @param in_offset
     * @param in_length
     */
    public SubStream(int in_offset, int in_length) {
      super();

      // Absolute index into the shared array: parent offset 3 plus in_offset 2 puts the first byte
      // at buf[5].
      this.offset = RandomAccessByteArrayInputStream.this.offset + in_offset;
      this.end = in_length;
      this.mark = 0;
      this.position = 0;
      // Shares the parent's array without copying and holds its own reference to it, so the
      // parent's close, which nulls buf, leaves this one intact.
      this.buffer = bufferOf(RandomAccessByteArrayInputStream.this);
    }

    /*
     * @see java.io.InputStream.close()
     */
    public void close() throws IOException {
      // The counters are reset only while the parent's closed flag is false.
      if (!parent.closed) {
        super.close();

        mark = -1;
        position = -1;
        offset = -1;
        end = -1;
        buffer = null;
      }
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream.mark(int)
     */
    public void mark(int readlimit) {
      mark = position;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream.read()
     */
    public int read() throws IOException {
      int data = -1;

      // Also returns -1 once close or finalize has dropped the buffer.
      if (buffer != null && position < end)
        data = UnsignedConversions.toUnsignedShort(buffer[offset + position++]);

      return data;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream.read(byte[])
     */
    public int read(byte[] b) {
      int length = end - position;
      if (length <= 0)
        return -1;

      if (b.length < length)
        length = b.length;

      System.arraycopy(buffer, offset + position, b, 0, length);

      position += length;

      return length;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream.read(byte[], int, int)
     */
    public int read(byte[] b, int off, int len) {
      int length = end - position;
      if (length <= 0)
        return -1;

      if (len < length)
        length = len;

      // Make sure that we do not write beyond the end of the array
      int b_length = b.length - off;
      if (b_length < length)
        length = b_length;

      System.arraycopy(buffer, offset + position, b, off, length);

      position += length;

      return length;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream.reset()
     */
    public void reset() {
      position = mark;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object.finalize()
     */
    public void finalize() throws Throwable {
      // A buffer still held at collection means close never ran to completion.
      if (buffer != null) {
        if (IoUtils.isDebugEnabled()) {
          System.err.println("RandomAccessByteArrayInputStream.SubStream:finalize:" +
              "Warning:Stream #" + createdAt + " was never closed");
        }

        buffer = null;
      }

      super.finalize();
    }

    public String toString() {
      StringBuffer buffer = new StringBuffer();

      buffer.append("<randomAccessByteArraySubStream");
      buffer.append(" position='");
      buffer.append(Integer.toString(position));
      buffer.append(" offset='");
      buffer.append(Integer.toString(offset));
      buffer.append("' length='");
      buffer.append(Integer.toString(end));
      buffer.append("' mark='");
      buffer.append(Integer.toString(mark));
      buffer.append("'/>");

      return buffer.toString();
    }

    /**
     * Relative to the start of this view, not to the parent or the array.
     */
    public long getFilePointer() throws IOException {
      return position;
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#slice(long, long)
     */
    public RandomAccessSource slice(long in_offset, long in_length)
        throws IOException {

      // Checked against this view's length, then re-expressed relative to the parent. With parent
      // offset 3 and this offset 5, slice(1, 2) becomes parent.slice(3, 2), which starts at
      // buf[6].
      if (in_offset + in_length > (long) end)
        throw new IOException("RandomAccessByteArrayInputStream." +
            "SubStream:Sub-stream exceeds " + "parent stream");
      return parent.slice(offset - parent.offset + in_offset, in_length);
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#isOpen()
     */
    public boolean isOpen() {
      return closed;
    }

    public boolean isMarkable() {
      return markSupported();
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#setBuffered(boolean)
     */
    public void setBuffered(boolean in_flag) {
      closed = in_flag;
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#length()
     */
    public long length() throws IOException {
      return end;
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#alignTo(int)
     */
    public int alignTo(int in_bytes) throws IOException {
      return alignTo(in_bytes, 0);
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#alignTo(int, long)
     */
    public int alignTo(int in_bytes, long in_offset) throws IOException {
      long length = getFilePointer() - in_offset;

      int fill_length = (int) (length % in_bytes);
      if (fill_length > 0) {
        // SubStream has no skip of its own, so InputStream.skip reads and discards bytes through
        // this class's read(byte[], int, int).
        fill_length = (int) super.skip(in_bytes - fill_length);
      }

      return fill_length;
    }

    /*
     * @see java.io.DataInput#readFully(byte[])
     */
    public void readFully(byte[] io_bytes) throws IOException {
      readFully(io_bytes, 0, io_bytes.length);
    }

    /*
     * @see java.io.DataInput#readFully(byte[], int, int)
     */
    public void readFully(byte[] io_bytes, int in_offset, int in_length)
        throws IOException {
      int next = position + in_length;

      if (next <= end) {
        System.arraycopy(buffer, offset + position, io_bytes, in_offset, in_length);

        position = next;
      } else {
        int length = end - position;

        System.arraycopy(buffer, offset + position, io_bytes, in_offset, length);

        // As in the parent, the partial bytes are copied and position passes end before the
        // exception.
        position = next;

        throw new EOFException("RandomAccessByteArrayInputStream." +
            "SubStream:readFully");
      }
    }

    /*
     * @see com.nortatix.publishor.RandomAccessSource#seek(long)
     */
    public void seek(long in_pos) throws IOException {
      // Unlike the parent, end itself is rejected here, so valid positions are 0 to end - 1.
      if (in_pos >= end)
        throw new IOException("RandomAccessByteArrayInputStream." +
            "SubStream:seek:Position " + in_pos + " exceeds sub-" + "stream length " + end);

      position = (int) in_pos;
    }
  }

  /**
   * Cursor relative to offset, not an index into buf.
   */
  public long getFilePointer() throws IOException {
    return position;
  }

  public static byte[] bufferOf(RandomAccessByteArrayInputStream in_stream) {
    // Exposes the protected buf field of ByteArrayInputStream so that SubStream can share the
    // array.
    return in_stream.buf;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("<randomAccessByteArrayInputStream");
    buffer.append(" position='");
    buffer.append(Integer.toString(position));
    buffer = buffer.append(" offset='");
    buffer.append(Integer.toString(offset));
    // The value labelled length is end, the readable size, not the array length.
    buffer.append("' length='");
    buffer.append(Integer.toString(end));
    buffer.append("' mark='");
    buffer.append(Integer.toString(mark));
    buffer.append("'/>");

    return buffer.toString();
  }
}
