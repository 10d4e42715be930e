/*
 * A BaseStyle that carries no style data. Every query answers null when it returns an object, or
 * 0, 0.0F or false when it returns a primitive, and applyAttributes ignores its input. It can
 * stand in wherever a BaseStyle is expected but nothing is defined, so callers must treat null as
 * "no value" rather than expect defaults. The only information it holds is the type passed to the
 * constructor.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Collection;

import org.xml.sax.SAXException;

/**
 * Style source whose values are all empty.
 */
public class NullStyleSource
    extends BaseStyle
{
  /**
   * The first BaseStyle constructor argument is null, so the only state given to the superclass is
   * the type.
   */
  public NullStyleSource(short type)
  {
    super(null, type);
  }

  public Byte getMode()
  {
    return null;
  }

  public Number resolveLength(float value)
  {
    return null;
  }

  /**
   * The method is declared to throw SAXException, but the empty body never does. Attributes are
   * neither read nor stored, so every getter still returns null afterwards.
   */
  public void applyAttributes(SaxAttributes attributes)
      throws SAXException
  {
  }

  /**
   * No font is resolved: the size and configuration are ignored, and null is returned.
   */
  public FontFace getFont(SizeSpecification size,
      FontConfiguration configuration)
  {
    return null;
  }

  public String getStringValue(SizeSpecification size)
  {
    return null;
  }

  public Byte getByteDefault()
  {
    return null;
  }

  public Boolean getBooleanValue()
  {
    return null;
  }

  public Integer getIntegerValue(SizeSpecification size)
  {
    return null;
  }

  public Integer getIntegerAttr(SizeSpecification size)
  {
    return null;
  }

  public Byte getByteAttr(SizeSpecification size)
  {
    return null;
  }

  public Number getNumberValue()
  {
    return null;
  }

  public Boolean getBooleanDefault()
  {
    return null;
  }

  public Boolean getBooleanAttr(SizeSpecification size)
  {
    return null;
  }

  public Boolean getFlagAttr(SizeSpecification size)
  {
    return null;
  }

  public Boolean getFlagValue(SizeSpecification size)
  {
    return null;
  }

  public Boolean getToggleAttr(SizeSpecification size)
  {
    return null;
  }

  public Boolean getStateAttr(SizeSpecification size)
  {
    return null;
  }

  public Boolean getStateValue(SizeSpecification size)
  {
    return null;
  }

  public CellPattern applyStyle(ParagraphStyle style,
      boolean flag)
  {
    return null;
  }

  public CellValue lookupGlyph(short index, byte kind)
  {
    return null;
  }

  /**
   * Glyph metrics such as advance, kerning and offsets are all 0.0F, so any sum of advances over a
   * run through this source is 0.
   */
  public float getAdvance(short index, byte kind)
  {
    return 0.0F;
  }

  /**
   * Primitive getters such as getFontWeight, getDepth, getCount and getKind cannot return null, so
   * they return 0 instead.
   */
  public short getFontWeight()
  {
    return 0;
  }

  public CellValue getGlyphAt(int index)
  {
    return null;
  }

  public Number getValueAt(int index)
  {
    return null;
  }

  public CellDescriptor findRun(Number number)
  {
    return null;
  }

  public CellDescriptor getRunAt(short index)
  {
    return null;
  }

  public Number scaleValue(Number number)
  {
    return null;
  }

  public Number getMetric(short index)
  {
    return null;
  }

  /**
   * Returns null rather than an empty collection, so iterating the result without a null check
   * throws NullPointerException.
   */
  public Collection getEntries()
  {
    return null;
  }

  public float getKerning(short index, byte kind)
  {
    return 0.0F;
  }

  public CellPattern derive(ParagraphStyle style)
  {
    return null;
  }

  /**
   * setFlag stores nothing and returns null, so a later isFlagSet or hasFlag still reports null or
   * false.
   */
  public Boolean setFlag(byte flag, Boolean value)
  {
    return null;
  }

  public Boolean isFlagSet(byte flag)
  {
    return null;
  }

  public float getOffsetX(int index)
  {
    return 0.0F;
  }

  public short getDepth()
  {
    return 0;
  }

  public float getOffsetY(int index)
  {
    return 0.0F;
  }

  public Number getExtent()
  {
    return null;
  }

  public Number getWidth()
  {
    return null;
  }

  public float getScale2()
  {
    return 0.0F;
  }

  public Byte getOpacityValue()
  {
    return null;
  }

  public Byte getStyleCode()
  {
    return null;
  }

  public Byte getMode2()
  {
    return null;
  }

  public Byte getFlagsByte()
  {
    return null;
  }

  public Number compareWith(ParagraphStyle style)
  {
    return null;
  }

  public Number differenceFrom(ParagraphStyle style)
  {
    return null;
  }

  public Number getBase()
  {
    return null;
  }

  public int getCount()
  {
    return 0;
  }

  public byte getKind()
  {
    return 0;
  }

  public String getLabel()
  {
    return null;
  }

  public Long getId()
  {
    return null;
  }

  public CellPattern apply(ParagraphStyle style)
  {
    return null;
  }

  public Boolean isEnabledFor(byte flag)
  {
    return null;
  }

  public Long getStamp()
  {
    return null;
  }

  public Short getShortFor(byte key)
  {
    return null;
  }

  public String getStringFor(byte key)
  {
    return null;
  }

  public TimeStamp getObjectFor(byte key)
  {
    return null;
  }

  public Byte getDefault()
  {
    return null;
  }

  /**
   * scaleBy, interpolate and clamp return 0.0F whatever the arguments; for example, clamp(5.0F)
   * gives 0.0F, not 5.0F.
   */
  public float scaleBy(float value)
  {
    return 0.0F;
  }

  public float interpolate(float from, float to)
  {
    return 0.0F;
  }

  public float clamp(float value)
  {
    return 0.0F;
  }

  public float getThreshold()
  {
    return 0.0F;
  }

  public boolean hasFlag(byte flag)
  {
    return false;
  }

  public float getFloatFor(byte key)
  {
    return 0.0F;
  }

  public String describe(byte key)
  {
    return null;
  }

  public Character getChar()
  {
    return null;
  }

  public FontFace convert(SizeSpecification size)
  {
    return null;
  }

  public Number getAmount()
  {
    return null;
  }

  public float getRatio()
  {
    return 0.0F;
  }

  public byte getPriority()
  {
    return 0;
  }

  public Byte getByteValue()
  {
    return null;
  }

  public Integer getIntValue()
  {
    return null;
  }

  public Byte getMarker()
  {
    return null;
  }

  public Byte getSpacing()
  {
    return null;
  }

  /**
   * Every boolean predicate from here to the end returns false, so the style reports as neither
   * bold, italic, underlined nor struck through.
   */
  public boolean matches(byte flag)
  {
    return false;
  }

  public boolean isSet(byte flag)
  {
    return false;
  }

  public boolean isEmpty()
  {
    return false;
  }

  public boolean isLocked()
  {
    return false;
  }

  public boolean isOpen()
  {
    return false;
  }

  public boolean isActive()
  {
    return false;
  }

  public boolean isReady()
  {
    return false;
  }

  public boolean isComplete()
  {
    return false;
  }

  public boolean isHidden()
  {
    return false;
  }

  public boolean isFinal()
  {
    return false;
  }

  public boolean isBold()
  {
    return false;
  }

  public boolean isItalic()
  {
    return false;
  }

  public boolean isUnderline()
  {
    return false;
  }

  public boolean isStrikethrough()
  {
    return false;
  }
}
