package com.nortatix.publishor;

import com.nortatix.ms.ppt.PPTParser;

import java.io.IOException;
import java.util.SortedSet;

import org.xml.sax.SAXException;

/**
 * Paragraph and character formatting properties of PPT text.
 */
public interface ParagraphFormat
  extends SizeSpecification
{
  /*
   * The alignment types available to a paragraph.
   */
  public static final byte   ALIGN_LEFT              = 0;

  /**
   * The alignment values start at 0 and run without gaps because they double as indexes into
   * ALIGNMENT_NAMES.
   */
  public static final byte   ALIGN_CENTER            = 1;

  public static final byte   ALIGN_RIGHT             = 2;

  public static final byte   ALIGN_JUSTIFY           = 3;

  /**
   * Highest alignment value. ALIGNMENT_NAMES has one name per value, in the same order, so a new
   * alignment type needs its name appended at the matching index.
   */
  public static final byte   ALIGN_CHARACTER_JUSTIFY = 4;

  /*
   * Names of the alignment types, indexed by alignment constant.
   */
  public static final String[] ALIGNMENT_NAMES = {
    "left",
    "center",
    "right",
    "justify",
    "characterJustify"
  };

  /**
   * Font for bullet character, if any.
   */
  public PPTParser.Font getBulletFont(boolean instantiate);

  public FontFace getBulletColor(boolean instantiated);

  public Integer getIndentLevel(boolean instantiated);

  public String getBulletText(boolean instantiated);

  public Boolean isBulletEnabled();

  public Character getBulletChar();

  public Character getFirstChar();

  public void setBulletEnabled(Boolean enabled);

  public void setBulletChar(Character c);

  public PPTParser.Font getFont(boolean instantiated);

  public Integer getSpacing(boolean instantiated);

  public String getFontName(boolean instantiated);

  public void setFont(PPTParser.NumberingStyle f);

  /**
   * Line-to-line spacing.
   */
  public float getLineSpacing();

  /**
   * The spacing before the first line of each paragraph.
   */
  public Number getSpaceBefore();

  public boolean isBold();

  public boolean isUnderline();

  public Integer getTabStop();

  public Boolean isShadow();

  public Integer getLevel();

  public Boolean isRightToLeft();

  /**
   * The spacing after the last line of each paragraph.
   */
  public Integer getSpaceAfter();

  public short getCharset();

  public boolean isEmpty();

  public Short resolveFont(ParagraphFormat p);


  public SaxAttributes writeBullet(SaxAttributes attrs) throws SAXException;

  /**
   * Adds run-level information to the attribute values.
   */
  public SaxAttributes writeRun(SaxAttributes attrs, ParagraphFormat explicit) 
    throws SAXException;

  public Byte getTextDirection();

  /**
   * The language code for this run.
   */
  public String getLanguage();

  public Byte getVerticalAlign();

  public byte getPitch();

  public Number getFontSize();

  public byte getFamily();

  public float getScale();

  public SaxAttributes writeParagraph(SaxAttributes attrs) throws SAXException;

  /**
   * Name of Typeface.
   */
  public String getTypeface();

  public void write(RandomAccessSource out)
  throws IOException;

  public void writeWithFlags(RandomAccessSource out, short flags)
  throws IOException;

  public void writeWithOptions( RandomAccessSource out, boolean forDocument,
      boolean includeBullets, boolean includeGlyphFont )
      throws IOException;

  public PPTParser.Font getUnderlineFont(boolean instantiated);

  public FontFace getHighlightColor(boolean instantiated);

  public Integer getLineCount(boolean instantiated);

  public SortedSet getTabStops(boolean inherited, boolean remove,
      boolean error);

}
