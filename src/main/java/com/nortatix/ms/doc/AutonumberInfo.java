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
  public AutonumberInfo(DOCParser paramDOCParser, DOCParser.FontList param2, byte[] paramArrayOfByte, int paramInt)
  {
    this.owner = paramDOCParser;

    this.styleFlags = new boolean[5];
    this.layoutFlags2 = new boolean[5];

    int i = paramInt;
    this.type = paramArrayOfByte[(i++)];

    short s1 = (short)paramArrayOfByte[(i++)];

    short s2 = (short)paramArrayOfByte[(i++)];

    this.alignment = ((byte)(paramArrayOfByte[i] & 0x3));
    this.legal = ((paramArrayOfByte[i] & 0x4) != 0);
    this.restart = ((paramArrayOfByte[i] & 0x8) != 0);
    this.styleFlags[0] = ((paramArrayOfByte[i] & 0x10) != 0);
    this.styleFlags[1] = ((paramArrayOfByte[i] & 0x20) != 0);
    this.styleFlags[2] = ((paramArrayOfByte[i] & 0x40) != 0);
    this.styleFlags[3] = ((paramArrayOfByte[i] & 0x80) != 0);
    i++;

    this.styleFlags[4] = ((paramArrayOfByte[i] & 0x1) != 0);
    this.followTab = ((paramArrayOfByte[i] & 0x2) != 0);
    this.noTab = ((paramArrayOfByte[i] & 0x4) == 0);
    this.layoutFlags2[0] = ((paramArrayOfByte[i] & 0x8) != 0);
    this.layoutFlags2[1] = ((paramArrayOfByte[i] & 0x10) != 0);
    this.layoutFlags2[2] = ((paramArrayOfByte[i] & 0x20) != 0);
    this.layoutFlags2[3] = ((paramArrayOfByte[i] & 0x40) != 0);
    this.layoutFlags2[4] = ((paramArrayOfByte[i] & 0x80) != 0);
    i++;

    this.numberFormat = ((byte)(paramArrayOfByte[i] & 0x7));
    this.displayLevel = ((byte)((paramArrayOfByte[i] & 0xF8) >> 3));
    i++;

    this.listTemplate = param2.getFontInfo(LittleEndianReader.readShortAt(paramArrayOfByte, i));
    i += 2;

    this.startAt = LittleEndianReader.readShortAt(paramArrayOfByte, i);
    i += 2;

    this.leftIndent = LittleEndianReader.readShortAt(paramArrayOfByte, i);
    i += 2;

    this.firstLineIndent = LittleEndianReader.readShortAt(paramArrayOfByte, i);
    i += 2;

    this.spacing = LittleEndianReader.readShortAt(paramArrayOfByte, i);
    i += 2;

    this.startOverride = (paramArrayOfByte[i] != 0);
    i++;

    this.numberedFirst = (paramArrayOfByte[i] != 0);
    i++;

    this.tentative = (paramArrayOfByte[i] != 0);
    i++;

    // Value read and ignored
    LittleEndianReader.readShortAt(paramArrayOfByte, i);
    i++;
    try
    {
      this.prefix = new String(paramArrayOfByte, i, s1, "US-ASCII");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException1)
    {
      this.prefix = "";
      if (DOCParser.isPrefixDebug())
        this.owner.warning(new StringBuffer().append("DOCParser:Autonumber prefix failed:").append(Strings.toString(localUnsupportedEncodingException1)).toString());
    }
    i += s1;
    try
    {
      this.suffix = new String(paramArrayOfByte, i, s2, "US-ASCII");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException2)
    {
      this.suffix = "";
      if (DOCParser.isSuffixDebug())
        this.owner.warning(new StringBuffer().append("DOCParser:Autonumber suffix failed:").append(Strings.toString(localUnsupportedEncodingException2)).toString());
    }
  }
}
