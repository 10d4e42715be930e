/*
 * Unpacks a date and time held as bit fields in four consecutive bytes, and writes the fields
 * either as a time element string or as attributes.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Packed date and time value read from four bytes of a buffer.
 */
public class TimeStamp {

  public byte minute;
  public byte hour;
  public byte day;
  public byte month;
  public short year;
  public byte weekday;

  /**
   * Reads four bytes, buffer[offset] through buffer[offset+3], so the buffer must hold all four
   * from offset.
   */
  public TimeStamp (byte [] buffer, int offset) {
    int offset0 = offset++;
    int offset1 = offset++;
    int offset2 = offset++;

    minute = (byte) (buffer[offset0] & 0x3f);
    // Hour joins the low three bits of the second byte (high part) to the top two bits of the
    // first; bytes 0x85, 0x53 give minute 5, hour 14, day 10.
    hour = (byte) (((buffer[offset1] & 0x07) << 2) | (buffer[offset0] & 0xc0) >> 6);
    day = (byte) ((buffer[offset1] & 0xf8) >> 3);
    month = (byte) (buffer[offset2] & 0x0f);
    // Year is a nine-bit offset from 1900: four bits from the third byte, five from the fourth.
    year = (short) ((((buffer[offset2] & 0xf0) >> 4) | ((buffer[offset2+1] & 0x1f) << 4)) + 1900);
    weekday = (byte) ((buffer[offset2+1] & 0xe0) >> 5);
  }

  public String toString() {
    return new StringBuffer()
      .append("<time")
      .append(" " + "minute").append("='").append(minute).append("'")
      .append(" " + "hour").append("='").append(hour).append("'")
      .append(" " + "day").append("='").append(day).append("'")
      .append(" " + "month").append("='").append(month).append("'")
      .append(" " + "year").append("='").append(year).append("'")
      .append(" " + "weekday").append("='").append(weekday).append("'")
      .append("/>").toString();
  }

  /**
   * Adds the fields of this time stamp as attributes.
   */
  public void writeXml(SaxAttributes attrs) throws SAXException {
    attrs.addValue( "minute", (Object) Byte.toString(minute));
    attrs.addValue( "hour", (Object) Byte.toString(hour));
    attrs.addValue( "day", (Object) Byte.toString(day));
    attrs.addValue( "month", (Object) Byte.toString(month));
    attrs.addValue( "year", (Object) Short.toString(year));
    attrs.addValue( "weekday", (Object) Byte.toString(weekday));
  }

}
