package com.nortatix.publishor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
  * The BitOutputStream class writes a sequence of fixed-size bit words to
  * a stream of bytes, most significant bit first.
  * The number of bits written as one word is given by the bitsPerWrite
  * property of this class.
  */
public class BitOutputStream extends FilterOutputStream {
  /** Number of bits being written as a single unit-of-transfer on the stream */
  public byte bitsPerWrite;

  /** Bits collected for the next output byte, right-adjusted */
  private transient int bufferedByte;

  /** Number of bits collected in bufferedByte */
  private transient byte bufferedBitCount;

  /** Number of bits in a single byte */
  private static final byte BITS_PER_BYTE = 8;

  /**
    * Creates a new BitOutputStream.
    */
  public BitOutputStream(OutputStream out, byte bitsPerWrite) {
    super(out);
    this.bitsPerWrite = bitsPerWrite;
  }

  /**
    * Writes the low bitsPerWrite bits of the given word.
    */
  public void write(int word) throws IOException {
    // Only the low bitsPerWrite bits are written, and bitsPerWrite 0 writes nothing.
    for (int bit = this.bitsPerWrite - 1; bit >= 0; bit--) {
      // Shifts in one bit from the top of the word. For example, bitsPerWrite 3 and word 5 add
      // bits 1, 0 and 1.
      this.bufferedByte = (this.bufferedByte << 1) | ((word >>> bit) & 1);
      if (++this.bufferedBitCount == BITS_PER_BYTE) {
        out.write(this.bufferedByte);
        this.bufferedByte = 0;
        this.bufferedBitCount = 0;
      }
    }
  }

  /**
    * Writes the bits collected so far as one byte, padded with zero bits.
    */
  public void flush() throws IOException {
    if (this.bufferedBitCount > 0) {
      // Padded on the right: three collected bits 101 go out as 10100000.
      out.write(this.bufferedByte << (BITS_PER_BYTE - this.bufferedBitCount));
      this.bufferedByte = 0;
      this.bufferedBitCount = 0;
    }
    super.flush();
  }

  /**
    * Sets the units-of-transfer bit length for this bit output stream.
    */
  public void setBitsPerWrite(byte bitsPerWrite) {
    // Bits already collected are kept, so widths can change between writes.
    this.bitsPerWrite = bitsPerWrite;
  }

}
