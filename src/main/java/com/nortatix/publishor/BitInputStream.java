package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
  * The BitInputStream class reads a stream of bytes as a sequence of
  * fixed-size bit words.
  * The number of bits read as one word is given by the wordSize property
  * of this class.
  */
public class BitInputStream extends FilterInputStream {
  /** Number of bits being read as a single unit-of-transfer on the stream */
  public byte wordSize;

  /** Reusable, buffered input byte from the input stream */
  private transient int bufferedByte;

  /** Number of bits remaining in bufferedByte */
  private transient byte bufferedBitCount;

  /** Number of bits in a single byte */
  private static final byte BITS_PER_BYTE = 8;

  /**
    * Creates a new BitInputStream.
    */
  public BitInputStream(InputStream in, byte wordSize) {
    super(in);
    this.wordSize = wordSize;
  }

  /**
    * Determines if this stream is equivalent to the supplied object.
    *
    * @param obj The object being evaluated.
    * @return {@code true} if the object is a stream equivalent to this object; {@code false} otherwise.
    */
  public boolean equals(Object obj) {
    if (!(obj instanceof BitInputStream)) return false;
    BitInputStream that = (BitInputStream)obj;
    // Only wordSize is compared. Two streams over different inputs, or at different bit positions,
    // are equal if their word sizes match.
    return ObjectUtil.equalBytes(this.wordSize, that.wordSize);
  }

  /**
    * Generates a hash value for this object consistent with the {@code equals} method.
    *
    * @return int The object's hash value.
    */
  public int hashCode() {
    return ObjectUtil.hashByte(this.wordSize);
  }

  /**
    * Creates and returns a string representation for the object.
    *
    * @return String The object's string representation.
    */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
      buffer.append("<bitInputStream");
    buffer.append(Strings.toXML("wordSize", this.wordSize));
    buffer.append(">");
    buffer.append(this.in);
    buffer.append("</bitInputStream>");
    return buffer.toString();
  }

  /**
    * Reads the next bit length word from the stream as an unsigned integer value.
    * Returns -1 when there are no more bits in the input stream.
    *
    * @return int The next word, in right-adjusted order, in the input stream or {@code -1} when the end if the input stream has been reached.
    * @throws java.io.IOException
    */
  public int read() throws IOException {
    int word;
    int bitsRead;
    int bitsRequired;

    // A new byte is fetched only once every buffered bit is used up, so the first read happens on
    // the first call.
    if (this.bufferedBitCount == 0) {
      this.bufferedByte = in.read();
      // End of stream before any bit of the word has been read returns -1.
      if (this.bufferedByte < 0) return this.bufferedByte;
      this.bufferedBitCount = BITS_PER_BYTE;
    }
    word = 0;
    bitsRead = 0;
    bitsRequired = this.wordSize;
    // A word can span bytes. The remaining high bits are taken first, then the next byte is
    // fetched. For example, with wordSize 5 and 3 bits left, 3 bits come from this byte and 2 from
    // the next, leaving 6 buffered.
    while (this.bufferedBitCount < bitsRequired) {
      // Unread bits sit left-aligned in bufferedByte. With 3 bits left, 0b10100000 >>> 5 gives
      // 0b101.
      word = word << this.bufferedBitCount | this.bufferedByte >>> (BITS_PER_BYTE - this.bufferedBitCount);
      bitsRead += this.bufferedBitCount;
      bitsRequired = this.wordSize - bitsRead;
      this.bufferedByte = in.read();
      // End of stream in the middle of a word drops the partial bits and returns -1.
      if (this.bufferedByte < 0) {
        this.bufferedBitCount = 0;
        return this.bufferedByte;
      }
      this.bufferedBitCount = BITS_PER_BYTE;
    }
    word = (word << bitsRequired | this.bufferedByte >>> (BITS_PER_BYTE - bitsRequired));
    // Consumed bits are shifted out of the top and masked to 8 bits, so the remaining bits stay
    // left-aligned for the next shift.
    this.bufferedByte = (this.bufferedByte << bitsRequired) & 0xFF;
    this.bufferedBitCount -= bitsRequired;
    return word;
  }

  /**
    * Not supported for this stream type, always throws an UnsupportedOperationException.
    *
    */
  public int read(byte[] b, int off, int len) throws IOException {
    // Bulk reads are refused, so callers must take one word at a time through read().
    throw new UnsupportedOperationException("BitInputStream:read(byte[],int,int)");
  }

  /**
    * Sets the units-of-transfer bit length for this bit input stream.
    */
  public void setWordSize(byte wordSize) {
    // The buffered bits are kept, so the next read takes the new size starting where the last word
    // ended.
    this.wordSize = wordSize;
  }

}
