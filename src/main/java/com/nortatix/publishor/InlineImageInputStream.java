/*
 * Reads the data of an inline image from a PostScriptInput in chunks that stop before each "EI"
 * pair, leaving that pair unread on the input. Each chunk is copied into a reusable byte buffer
 * whose array backs the read methods. Reading past the end of a chunk loads another one, and a
 * chunk with no bytes ends the stream with EOFException.
 */
package com.nortatix.publishor;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

public class InlineImageInputStream extends FilterInputStream
{
  private transient int  limit;

  private transient int  position;

  private transient byte[]  bytes;

  private DirectByteArrayOutputStream  buffer;

  public InlineImageInputStream(PostScriptInput in) throws IOException {
    super(in);
    this.buffer = new DirectByteArrayOutputStream();
    fillBuffer();
  }

  public int available() {
    return (limit - position);
  }

  public void close() {
    IoUtils.closeOutputStream(buffer);
    buffer = null;
    bytes = null;
  }

  public int read() throws IOException {
    if(position >= limit) {
      fillBuffer();
    }
    return (bytes[position++] & 0xFF);
  }

  public int read(byte[] bytes) throws IOException {
    return read(bytes,0,bytes.length);
  }

  /**
   * One byte is read first, which may load the next chunk, then at most the bytes left in the
   * current chunk are copied; with length 10 and 4 bytes left, 5 is returned.
   */
  public int read(byte[] bytes,int offset,int length) throws IOException {
    if(length == 0) {
      return 0;
    }
    int value = read();
    if(value < 0) {
      throw new EOFException();
    }
    bytes[offset] = (byte)value;
    if(length == 1) {
      return 1;
    }
    int available = available();
    if(available < --length) {
      length = available;
    }
    System.arraycopy(this.bytes,position,bytes,offset+1,length);
    position += length;
    return (1+length);
  }

  // Buffers the input up to the next "EI", which is pushed back onto the input.
  private void fillBuffer() throws IOException {
    PostScriptInput  input = (PostScriptInput)in;
    buffer.reset();
    limit = 0;
    position = 0;
    // The first byte is taken without a check for 'E', so each chunk holds at least one byte while
    // input remains.
    int next = input.read();
    if(next >= 0) {
      buffer.write(next);
      for(next=input.read(); next>=0; next=input.read()) {
        if(next == 'E') {
          int following = input.read();
          if(following == 'I') {
            input.unread('I');
            input.unread('E');
            break;
          }
          else {
            input.unread(following);
          }
        }
        buffer.write(next);
      }
    }
    bytes = buffer.getBuffer();
    limit = buffer.size();
    if(limit == 0) {
      throw new EOFException();
    }
  }
}
