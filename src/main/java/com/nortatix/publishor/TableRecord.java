package com.nortatix.publishor;

/**
  * The TableRecord class holds a four-character tag together with its raw data.
  */
public class TableRecord {
  /** The four-character tag decoded from the offset value */
  public String tag;

  /** The value from which the tag is decoded */
  public int offset;

  /** The length value given at construction */
  public int length;

  /** The checksum value given at construction */
  public int checksum;

  /** The raw data of the record */
  public byte[] data;

  public TableRecord(int checksum, int offset, byte[] data, int length) {
    this.checksum = checksum;
    this.offset = offset;
    this.data = data;
    this.length = length;
    this.tag = new String();
    // The tag is the four bytes of offset, high byte first, each taken as a char. For example,
    // 0x41424344 gives "ABCD".
    this.tag = new StringBuffer().append(this.tag).append((char)(offset >> 24)).toString();
    this.tag = new StringBuffer().append(this.tag).append((char)((offset >> 16) & 0xFF)).toString();
    this.tag = new StringBuffer().append(this.tag).append((char)((offset >> 8) & 0xFF)).toString();
    this.tag = new StringBuffer().append(this.tag).append((char)(offset & 0xFF)).toString();
  }

  public int getChecksum() {
    return this.checksum;
  }

  public int getOffset() {
    return this.offset;
  }

  public String getTag() {
    return this.tag;
  }

  public byte[] getData() {
    return this.data;
  }

  public byte byteAt(int index) {
    return this.data[index];
  }

  public int unsignedByteAt(int index) {
    return (this.data[index] & 0xFF);
  }

  public int unsignedShortAt(int index) {
    // Big-endian. index + 1 must lie within data.
    return ((this.data[index] & 0xFF) << 8) | (this.data[index + 1] & 0xFF);
  }

  public int unsignedIntAt(int index) {
    // Big-endian. The result is a Java int, so a first byte of 0x80 or more yields a negative
    // value.
    return ((this.data[index] & 0xFF) << 24) |
           ((this.data[index + 1] & 0xFF) << 16) |
           ((this.data[index + 2] & 0xFF) << 8) |
           (this.data[index + 3] & 0xFF);
  }

  public String tagAt(int index) {
    String value = new String();
    // Reads the four bytes starting at index as chars in order. index + 3 must lie within data.
    value = new StringBuffer().append(value).append((char)this.data[index]).toString();
    value = new StringBuffer().append(value).append((char)this.data[index + 1]).toString();
    value = new StringBuffer().append(value).append((char)this.data[index + 2]).toString();
    value = new StringBuffer().append(value).append((char)this.data[index + 3]).toString();
    return value;
  }

  public boolean hasTag(String tag) {
    return this.tag.equals(tag);
  }

}
