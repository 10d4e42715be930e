package com.nortatix.publishor;

/**
 * Cmap code space range of 2-byte character codes. A code lies in the
 * range when each of its bytes lies between the corresponding bytes of
 * the start and end codes.
 */
public class CmapFormat extends CMapCodespaceRange {
  public char startFirstByte;
  public char startSecondByte;
  public char endFirstByte;
  public char endSecondByte;

  public CmapFormat(char startCharCode, char endCharCode) {
    // Splits the code into its high and low byte, e.g. 0x8140 gives 0x81 and 0x40.
    startFirstByte = (char)((startCharCode >> 8) & 0xff);
    startSecondByte = (char)(startCharCode & 0xff);
    endFirstByte = (char)((endCharCode >> 8) & 0xff);
    endSecondByte = (char)(endCharCode & 0xff);
  }

  public CmapFormat(PdfString start, PdfString end) {
    byte[] startBytes = start.getBytes();
    byte[] endBytes = end.getBytes();
    // Both strings need at least two bytes from their offset. The & 0xff maps the signed bytes to
    // 0 to 255.
    startFirstByte = (char)(startBytes[start.getOffset()] & 0xff);
    startSecondByte = (char)(startBytes[start.getOffset() + 1] & 0xff);
    endFirstByte = (char)(endBytes[end.getOffset()] & 0xff);
    endSecondByte = (char)(endBytes[end.getOffset() + 1] & 0xff);
  }

  public int getStartCode() {
    return (startFirstByte << 8) | startSecondByte;
  }

  public int getEndCode() {
    return (endFirstByte << 8) | endSecondByte;
  }

  public int getLowerBound() {
    return (startFirstByte << 8) | startSecondByte;
  }

  public int getMarkerLength() {
    return getStartCode();
  }

  /**
   * Returns the number of bytes of the codes of this range.
   */
  public short getFormat() {
    return 2;
  }

  public short getByteCount() {
    return getFormat();
  }

  /**
   * Checks a 2-byte code byte by byte against this range.
   */
  public boolean matches(int charCode, int byteCount) {
    // Codes of any other length never match.
    if (byteCount != 2) return false;
    int first = (charCode >> 8) & 0xff;
    int second = charCode & 0xff;
    // Each byte is checked against its own bounds. With 8140 to 9FFC, 0x8200 lies between the
    // codes, but it fails because its low byte 0x00 is below 0x40.
    return (startFirstByte <= first) && (first <= endFirstByte)
      && (startSecondByte <= second) && (second <= endSecondByte);
  }

  public boolean matchesBytes(int value, int length) {
    return length == getByteCount() && matches(value, length);
  }

  public byte[] toBytes() {
    return new byte[] {(byte)startFirstByte, (byte)startSecondByte,
      (byte)endFirstByte, (byte)endSecondByte};
  }

  public boolean equals(Object other) {
    if (!(other instanceof CmapFormat))
      return false;
    CmapFormat r = (CmapFormat)other;
    return startFirstByte == r.startFirstByte && startSecondByte == r.startSecondByte
      && endFirstByte == r.endFirstByte && endSecondByte == r.endSecondByte;
  }

  public int hashCode() {
    // The start code fills the high 16 bits and the end code the low ones. This agrees with
    // equals, since both use the same four bytes.
    return (getStartCode() << 16) + getEndCode();
  }

}
