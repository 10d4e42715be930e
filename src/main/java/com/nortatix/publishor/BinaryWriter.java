/*
 * Writes int and short values to a stream as little-endian bytes, lowest byte first, through one
 * reused four-byte buffer.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes little-endian integers to output streams.
 */

public abstract class BinaryWriter
  extends BaseWriter
{

  public void writeInt(OutputStream out, int value)
    throws IOException
  {
    // For example, 0x12345678 goes out as the bytes 78 56 34 12.
    buffer[0] = (byte)(value&255);
    buffer[1] = (byte)((value>>8)&255);
    buffer[2] = (byte)((value>>16)&255);
    buffer[3] = (byte)((value>>24)&255);
    out.write(buffer, 0, 4);
  }

  public void writeShort(OutputStream out, short value)
    throws IOException
  {
    buffer[0] = (byte)(value&255);
    buffer[1] = (byte)((value>>8)&255);
    out.write(buffer, 0, 2);
  }

  /**
   * Both methods fill and write this buffer within a single call.
   */
  private transient byte[] buffer=new byte[4];

}
