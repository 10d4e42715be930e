/*
 * Decodes one automatic-numbering record from a byte array starting at a given offset. The record
 * begins with a type byte, two length bytes for the prefix and suffix texts, two bytes of packed
 * flags and a byte packing number format and display level. Little-endian shorts for the font
 * index, start value, indents and spacing follow, then three boolean bytes, a skipped field, and
 * finally the ASCII prefix and suffix texts. Every field is read once in the constructor; the
 * instance keeps no link to the array afterwards.
 */
package com.nortatix.ms.doc;

import com.nortatix.core.Strings;
import com.nortatix.publishor.FontInfo;
import com.nortatix.publishor.LittleEndianReader;

import java.io.UnsupportedEncodingException;

/**
 * Automatic numbering information.
 *
 * @see DOCParser
 */
public class AutonumberInfo
{

  /**
   * Font template.
   */
  public FontInfo listTemplate;
  public byte type;
  public byte alignment;
  public boolean legal;
  public boolean restart;
  public boolean[] styleFlags;
  public boolean followTab;
  public boolean noTab;
  public short startAt;
  public boolean[] layoutFlags2;
  public byte numberFormat;
  public byte displayLevel;
  public short leftIndent;
  public short firstLineIndent;
  public short spacing;
  public boolean startOverride;
  public boolean numberedFirst;
  public boolean tentative;
  public String prefix;
  public String suffix;

  private final DOCParser owner;


  /**
   * Creates a new autonumber record.
   */
  public AutonumberInfo(DOCParser owner, DOCParser.FontList fontList, byte[] data, int offset)
  {
    this.owner = owner;

    // Five entries each, filled from bits spread across the two flag bytes.
    this.styleFlags = new boolean[5];
    this.layoutFlags2 = new boolean[5];

    int i = offset;
    this.type = data[(i++)];

    // Prefix length; a byte of 0x80 or more reads as negative, and the String constructor then
    // throws IndexOutOfBoundsException.
    short s1 = (short)data[(i++)];

    // Suffix length, read the same way as the prefix length.
    short s2 = (short)data[(i++)];

    this.alignment = ((byte)(data[i] & 0x3));
    this.legal = ((data[i] & 0x4) != 0);
    this.restart = ((data[i] & 0x8) != 0);
    this.styleFlags[0] = ((data[i] & 0x10) != 0);
    this.styleFlags[1] = ((data[i] & 0x20) != 0);
    this.styleFlags[2] = ((data[i] & 0x40) != 0);
    this.styleFlags[3] = ((data[i] & 0x80) != 0);
    i++;

    this.styleFlags[4] = ((data[i] & 0x1) != 0);
    this.followTab = ((data[i] & 0x2) != 0);
    // The sense is inverted: noTab is true when bit 0x04 is clear.
    this.noTab = ((data[i] & 0x4) == 0);
    this.layoutFlags2[0] = ((data[i] & 0x8) != 0);
    this.layoutFlags2[1] = ((data[i] & 0x10) != 0);
    this.layoutFlags2[2] = ((data[i] & 0x20) != 0);
    this.layoutFlags2[3] = ((data[i] & 0x40) != 0);
    this.layoutFlags2[4] = ((data[i] & 0x80) != 0);
    i++;

    this.numberFormat = ((byte)(data[i] & 0x7));
    // Low three bits give the format and the top five the level; e.g. 0x2B gives format 3 and
    // level 5.
    this.displayLevel = ((byte)((data[i] & 0xF8) >> 3));
    i++;

    // A little-endian short index is resolved through the font list to the template font.
    this.listTemplate = fontList.getFontInfo(LittleEndianReader.readShortAt(data, i));
    i += 2;

    this.startAt = LittleEndianReader.readShortAt(data, i);
    i += 2;

    this.leftIndent = LittleEndianReader.readShortAt(data, i);
    i += 2;

    this.firstLineIndent = LittleEndianReader.readShortAt(data, i);
    i += 2;

    this.spacing = LittleEndianReader.readShortAt(data, i);
    i += 2;

    this.startOverride = (data[i] != 0);
    i++;

    this.numberedFirst = (data[i] != 0);
    i++;

    this.tentative = (data[i] != 0);
    i++;

    // Value read and ignored
    LittleEndianReader.readShortAt(data, i);
    i++;
    try
    {
      // US-ASCII must be supported by every Java platform, so the catch branch that falls back to
      // an empty prefix is not expected to run.
      this.prefix = new String(data, i, s1, "US-ASCII");
    }
    catch (UnsupportedEncodingException e)
    {
      this.prefix = "";
      if (DOCParser.isPrefixDebug())
        this.owner.warning(new StringBuffer().append("DOCParser:Autonumber prefix failed:").append(Strings.toString(e)).toString());
    }
    // Advances by the prefix length so the suffix text is read from the bytes directly after it.
    i += s1;
    try
    {
      this.suffix = new String(data, i, s2, "US-ASCII");
    }
    catch (UnsupportedEncodingException e)
    {
      this.suffix = "";
      if (DOCParser.isSuffixDebug())
        this.owner.warning(new StringBuffer().append("DOCParser:Autonumber suffix failed:").append(Strings.toString(e)).toString());
    }
  }
}
