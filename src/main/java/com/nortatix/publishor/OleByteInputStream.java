package com.nortatix.publishor;

import java.io.IOException;

/**
 * Wraps an OLE stream buffer.
 */
public class OleByteInputStream extends OleInputStream
{
  /**
   * Stream bytes.
   */
  public byte buffer[];
  
  /**
   * Buffer offset.
   */
  public int offset;
  
  /**
   * Stream size.
   */
  public int limit;
  
  /**
   * Stream position.
   */
  public int position;
  
  
  /**
   * Creates an instance.
   *
   * @param buffer Stream bytes.
   */
  public OleByteInputStream(byte buffer[])
  {
    // A null buffer throws NullPointerException here.
    this(buffer, 0, buffer.length);
  }
  
  /**
   * Creates an instance.
   *
   * @param buffer Stream bytes.
   * @param offset Buffer offset,
   * @param limit Stream size.
   */
  public OleByteInputStream(byte buffer[], int offset, int limit)
  {
    this.buffer = buffer;
    this.offset = offset;
    this.limit = limit;
  }
  
  /**
   * Reads the next byte of data from the stream.
   *
   * @return  The next byte of data, or -1 if already at end of stream.
   *
   * @exception IOException Some I/O error occurred.
   */
  public int read()
    throws IOException
  {
    // The position is relative to offset. The & 255 turns signed bytes into 0..255, so a 0xFF byte
    // reads as 255 and only end of stream gives -1.
    return position < limit ?
      buffer[offset + position++] & 255 : -1;
  }

  /**
   * Returns the current stream position.
   *
   * @return Current position.
   *
   * @exception IOException Some I/O error occurred.
   */
  public long getFilePointer()
    throws IOException
  {
    return position;
  }

  /**
   * Returns a source representing a slice of this object.
   *
   * @param offset Slice offset.
   * @param size Slice size.
   *
   * @return Slice object.
   *
   * @exception IOException Some I/O error occurred.
   */
  public RandomAccessSource slice(long offset, long size)
    throws IOException
  {
    // The slice offset is relative to this stream's offset, not its position. With offset 100,
    // slice(5, 20) reads buffer bytes 105 to 124.
    if (offset > Integer.MAX_VALUE)
    {
      throw new IOException("OLEFile:OLEByteInputStream:Invalid offset:" + offset);
    }

    if (size > Integer.MAX_VALUE)
    {
      throw new IOException("OLEFile:OLEByteInputStream:Invalid size:" + size);
    }
    
    // The slice shares the buffer and starts at position 0.
    return new OleByteInputStream
    (
        this.buffer, 
        this.offset + (int)offset, 
        (int)size
    );
  }
  
  /**
   * Checks if this source is open.
   *
   * @return Always false.
   */
  public boolean isOpen()
  {
    return false;
  }

  public boolean isMarkable()
  {
    return markSupported();
  }
  
  /**
   * Toggles buffered mode. Ignored by this stream.
   *
   * @param enable True/false.
   */
  public void setBuffered(boolean enable)
  {
    
  }
  
  /**
   * Sets the stream position.
   *
   * @param offset The new position.
   *
   * @exception IOException The position is too large.
   */
  public void seek(long offset)
    throws IOException
  {
    if (offset > Integer.MAX_VALUE)
    {
      throw new IOException("OLEFile:OLEByteInputStream:Invalid position:" + offset);
    }
    
    // The position is not checked against limit, and any position at or past limit makes read
    // return -1.
    this.position = (int)offset;
  }
  
  /**
   * Returns the length of the underlying buffer.
   *
   * @return The buffer length, measured in bytes.
   *
   * @exception IOException If an I/O error occurs.
   */
  public long length()
    throws IOException
  {
    // This is the whole buffer length, not limit, so for a slice it exceeds the readable size.
    return this.buffer.length;
  }
}
