package com.nortatix.publishor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * An X11 bitmap font in the Portable Compiled Format (PCF).
 * <p>
 * The font is read from a stream: the table of contents, the properties
 * (which hold the XLFD font name) and the glyph count of the metrics table.
 */
public class PcfFile
{
  /** The PCF file signature, "\1fcp" read as a little endian int. */
  public static final int PCF_FILE_VERSION = ('p' << 24) | ('c' << 16) | ('f' << 8) | 1;

  /** Table types. */
  public static final int PCF_PROPERTIES = 1 << 0;
  /**
   * Only properties and metrics tables are read; entries of any other type are skipped.
   */
  public static final int PCF_METRICS = 1 << 2;

  /** Format bits. */
  public static final int PCF_BYTE_MASK = 1 << 2;
  /**
   * Set in a metrics table's format when its glyph count is a 16 bit value instead of 32 bits.
   */
  public static final int PCF_COMPRESSED_METRICS = 0x100;

  /** The file the font was read from, or null. */
  protected File file;

  /** The font properties: names to String or Integer values. */
  protected Map properties = new HashMap();

  /** The number of glyphs, -1 if the font has no metrics table. */
  protected int glyphCount = -1;

  /**
   * The whole font, held only while read runs, since table offsets count from the start of the
   * file.
   */
  private byte[] data;

  /**
   * Byte order of the table being read; the table of contents itself is always little endian.
   */
  private boolean bigEndian;

  /**
   * Reads the font from a stream.
   * @param in The stream positioned at the start of the font.
   * @exception IOException If the stream is no PCF font.
   */
  protected void read(DataInputStream in)
  throws IOException
  { ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    byte[] chunk = new byte[8192];
    int count;
    while ((count = in.read(chunk)) > 0)
      buffer.write(chunk, 0, count);
    data = buffer.toByteArray();
    bigEndian = false;
    if (data.length < 8 || readInt(0) != PCF_FILE_VERSION)
      throw new IOException("PcfFile:read:Not a PCF font:" + file);
    int tableCount = readInt(4);
    // Each table of contents entry is 16 bytes (type, format, size, offset) after the 8 byte
    // header, so 3 tables need at least 56 bytes.
    if (tableCount < 0 || 8 + tableCount * 16 > data.length)
      throw new IOException("PcfFile:read:Invalid table count:" + tableCount);
    for (int i = 0; i < tableCount; i++)
    { int entry = 8 + i * 16;
      // Reset because a previous big endian table leaves the flag set, while the entries
      // themselves are little endian.
      bigEndian = false;
      int type = readInt(entry);
      int format = readInt(entry + 4);
      int offset = readInt(entry + 12);
      if (type == PCF_PROPERTIES)
        readProperties(offset, format);
      else if (type == PCF_METRICS)
        readMetricsCount(offset, format);
    }
    // Drops the buffer; the byte readers below must not be called after read returns.
    data = null;
  }

  /**
   * Reads the properties table: name offset, string flag and value of each
   * property, then the string pool.
   */
  private void readProperties(int offset, int format)
  throws IOException
  { bigEndian = (format & PCF_BYTE_MASK) != 0;
    int count = readInt(offset + 4);
    int props = offset + 8;
    // Property records are 9 bytes, so the record block is padded to a multiple of 4: 5 records
    // take 45 bytes plus 3 padding. The 4 bytes of string pool size are then skipped.
    int pad = ((count & 3) == 0) ? 0 : 4 - (count & 3);
    int strings = props + count * 9 + pad + 4;
    if (count < 0 || strings > data.length)
      throw new IOException("PcfFile:readProperties:Invalid property count:" + count);
    for (int i = 0; i < count; i++)
    { int prop = props + i * 9;
      String name = readString(strings + readInt(prop));
      int value = readInt(prop + 5);
      // A non-zero flag byte means the value is an offset into the string pool, else it is the
      // integer value itself.
      if (data[prop + 4] != 0)
        properties.put(name, readString(strings + value));
      else
        properties.put(name, new Integer(value));
    }
  }

  /** Reads the glyph count of the metrics table. */
  private void readMetricsCount(int offset, int format)
  { bigEndian = (format & PCF_BYTE_MASK) != 0;
    // The compressed count is read as unsigned 16 bits, 0 to 65535.
    if ((format & PCF_COMPRESSED_METRICS) != 0)
      glyphCount = readShort(offset + 4);
    else
      glyphCount = readInt(offset + 4);
  }

  private int readInt(int pos)
  { int b0 = data[pos] & 0xff, b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff, b3 = data[pos + 3] & 0xff;
    // Example: bytes 01 00 00 00 give 1 in little endian and 16777216 in big endian.
    return bigEndian ? (b0 << 24) | (b1 << 16) | (b2 << 8) | b3
                     : (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
  }

  private int readShort(int pos)
  { int b0 = data[pos] & 0xff, b1 = data[pos + 1] & 0xff;
    return bigEndian ? (b0 << 8) | b1 : (b1 << 8) | b0;
  }

  private String readString(int pos)
  { int end = pos;
    // A string ends at a NUL byte or at the end of the data; ISO-8859-1 maps each byte to one
    // char.
    while (end < data.length && data[end] != 0)
      end++;
    try
    { return new String(data, pos, end - pos, "ISO-8859-1");
    }
    catch (java.io.UnsupportedEncodingException e)
    { throw new ChainedException("PcfFile:readString", e);
    }
  }

  /**
   * Returns the font name: the FONT property (the XLFD name), else the
   * FAMILY_NAME property.
   */
  public String getFontName()
  { Object name = properties.get("FONT");
    if (name == null)
      name = properties.get("FAMILY_NAME");
    // Integer valued properties come back as their decimal text; null if neither property exists.
    return (name != null) ? name.toString() : null;
  }

  /** Returns the file the font was read from. */
  public File getFile()
  { return file;
  }

  /** Returns the number of glyphs, -1 if unknown. */
  public int getGlyphCount()
  { return glyphCount;
  }

  public String toString()
  { return getFontName() + " (PCF " + getFile() + ", " + glyphCount + " glyphs)";
  }
}
