/*
 * Represents a code range whose codes carry a third byte beyond the two bytes kept by CmapFormat.
 * The extra start and end bytes are held in startHighByte and endHighByte. The composed codes, the
 * match test, the byte encoding, equality and hash all combine them with the inherited two-byte
 * range, and the composed codes place the extra byte in the lowest eight bits.
 */
package com.nortatix.publishor;

/**
 * Cmap range extended to 24-bit character codes.
 */
public class CmapRange extends CmapFormat {
  public char startHighByte;
  public char endHighByte;

  /**
   * Bits 0-15 go to the inherited range and bits 16-23 to the extra byte, and higher bits are
   * dropped. Example: 0x12ABCD gives 0xABCD and 0x12.
   */
  public CmapRange(int startCharCode, int endCharCode) {
    super((char)(startCharCode & 0xffff), (char)(endCharCode & 0xffff));
    startHighByte = (char)((startCharCode>>16) & 0xff);
    endHighByte = (char)((endCharCode>>16) & 0xff);
  }

  /**
   * Each string must hold at least three bytes, because byte index 2 supplies the extra byte.
   */
  public CmapRange(PdfString start, PdfString end) {
    super(start, end);
    byte[] startBytes = start.getBytes();
    byte[] endBytes = end.getBytes();
    startHighByte = (char)(startBytes[2] & 0xff);
    endHighByte = (char)(endBytes[2] & 0xff);
  }

  public int getStartCode() {
    // Example: an inherited start of 0xABCD with startHighByte 0x12 yields 0xABCD12.
    return (super.getStartCode() << 8) | startHighByte;
  }

  /**
   * Only platform 3 can match. The code's upper bits are tested against the inherited range as
   * platform 2, then its low byte against the extra-byte bounds, so 0xABCD12 checks 0xABCD and
   * then 0x12.
   */
  public boolean matches(int charCode, int platform) {
    boolean result = false;
    if (platform == 3) {
      if (super.matches(charCode >> 8, 2)) {
        charCode &= 0xff;
        result = ((startHighByte <= charCode) && (charCode <= endHighByte));
      }
    }
    return result;
  }

  public int getEndCode() {
    return (endFirstByte << 16) | (endSecondByte << 8) | endHighByte;
  }

  public short getFormat() {
    return 3;
  }

  public byte[] toBytes() {
    // Expects the inherited encoding to hold start bytes at 0-1 and end bytes at 2-3. The result
    // holds four three-byte codes, pairing each two-byte bound with each extra byte.
    byte[] superResult = super.toBytes();
    byte[] result = new byte[12];
    result[0] = superResult[0];
    result[1] = superResult[1];
    result[2] = (byte)startHighByte;

    result[3] = superResult[0];
    result[4] = superResult[1];
    result[5] = (byte)endHighByte;

    result[6] = superResult[2];
    result[7] = superResult[3];
    result[8] = (byte)startHighByte;

    result[9] = superResult[2];
    result[10] = superResult[3];
    result[11] = (byte)endHighByte;
    return result;
  }

  public int getLowerBound() {
    return (startFirstByte << 16) | (startSecondByte << 8) | startHighByte;
  }

  public boolean equals(Object other) {
    if (!(other instanceof CmapRange)) 
      return false;
    CmapRange r = (CmapRange)other;
    return super.equals(other) && startHighByte == r.startHighByte && endHighByte == r.endHighByte;
  }

  public int hashCode() {
    return super.hashCode() * 256 + ObjectUtil.hashValue(startHighByte) + ObjectUtil.hashValue(endHighByte);
  }

}
