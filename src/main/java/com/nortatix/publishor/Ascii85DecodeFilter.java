/*
 * Decodes ASCII base-85 text into bytes, one byte per read call. A read first returns any byte
 * left in pending; otherwise it gathers characters until a five-digit group, a 'z' or the '~>'
 * marker gives a value, returns that value's top byte and parks the rest in pending, which is read
 * from the highest index down. After '~>', digitCount stays negative and reads return -1.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

public class Ascii85DecodeFilter extends ChunkFilter {
  /**
   * Shared instance; the constructor is private, and each decodeStream call builds its own stream
   * state.
   */
  public static final Ascii85DecodeFilter INSTANCE = new Ascii85DecodeFilter();
  private static final int TILDE = '~';
  private static final int GREATER_THAN = '>';
  private static final int FIRST_DIGIT = '!';
  private static final int LAST_DIGIT = 'u';
  private static final int ZERO_GROUP = 'z';
  private static final long RADIX = 85;
  private static final long RADIX_2 = RADIX * RADIX;
  private static final long RADIX_3 = RADIX_2 * RADIX;
  private static final long RADIX_4 = RADIX_3 * RADIX;

  private Ascii85DecodeFilter() {
  } //Ascii85DecodeFilter

  public String toString() {
    return "<pdfASCII85Filter/>";
  }

  public InputStream decodeStream(final InputStream source, RtfContentHandler parms) throws PdfException {
    return new DecodeInputStream(source, (PdfDictionary)parms) {
      // base-85 digits of the current group
      private int[] digits = new int[5];
      // Digits held for the current group; set to -1 once the end marker is read.
      private int digitCount;
      // decoded bytes still to be returned, taken from the highest index down
      private int[] pending = new int[3];
      private int pendingIndex = -1;

      public int read() throws IOException {
        if (pendingIndex >= 0) {
          return pending[pendingIndex--];
        }
        if (digitCount < 0) {
          return -1;
        }
        // Each new group starts with no digits and pendingIndex at 2, and the full-group path
        // relies on that value.
        for (digitCount = 0, pendingIndex = pending.length - 1; ; ) {
          int b;
          if ((b = input.read()) < 0) {
            throw new IOException("PDFASCII85Filter:Unexpected EOF");
          }
          if (!Character.isWhitespace((char)b)) {
            // 'z' lies outside '!'..'u', so it must be tested before the digit range check; it
            // gives four zero bytes and is legal only before a group's first digit.
            if (b == ZERO_GROUP) {
              if (digitCount != 0) {
                throw new IOException("PDFASCII85Filter:Invalid 0 marker:" + b);
              }
              pending[0] = pending[1] = pending[2] = 0;
              pendingIndex = pending.length - 1;
              return 0;
            }
            if (b == TILDE) {
              digits[digitCount++] = b - FIRST_DIGIT;
              if ((b = input.read()) != GREATER_THAN) {
                throw new IOException("PDFASCII85Filter:Invalid EOF marker:" + b);
              }
              // With n digits read before '~', digitCount is n+1 here, so len is n-1 output bytes:
              // three digits give two bytes, and zero or one digit give none.
              int len = digitCount - 2;
              digitCount = -1;
              if (len <= 0) {
                pendingIndex = -1;
                return -1;
              }

              long val = digits[0] * RADIX_4 + digits[1] * RADIX_3 + digits[2] * RADIX_2
                + digits[3] * RADIX + digits[4];
              // Setting pendingIndex to len-2 leaves exactly len-1 bytes after the one returned
              // below, filled from the top slot down.
              pendingIndex = len - 2;
              int index = pendingIndex;
              if (index >= 0) {
                pending[index--] = (int)(0xFFL & (val >> 16));
                if (index >= 0) {
                  pending[index] = (int)(0xFFL & (val >> 8));
                }
              }
              return (int)(0xFFL & (val >> 24));
            }
            if ((b < FIRST_DIGIT) || (b > LAST_DIGIT)) {
              throw new IOException("PDFASCII85Filter:Invalid digit:" + b);
            }
            digits[digitCount++] = b - FIRST_DIGIT;
            if (digitCount < digits.length) {
              continue;
            }
            long val = digits[0] * RADIX_4 + digits[1] * RADIX_3 + digits[2] * RADIX_2
              + digits[3] * RADIX + digits[4];
            pending[0] = (int)(0xFFL & (val));
            pending[1] = (int)(0xFFL & (val >> 8));
            pending[2] = (int)(0xFFL & (val >> 16));

            return (int)(0xFFL & (val >> 24));
          }

        }
      }
    };
  }
} //Ascii85DecodeFilter
