/*
 * Declares the contract for a paragraph style, built on SizeSpecification. The alignment codes 0
 * to 3 index ALIGNMENT_NAMES: for example, ALIGN_JUSTIFY (3) gives "justify". The methods fall
 * into groups: ones that combine this style with another (applyStyle, derive, apply, the merge and
 * union variants), lookups keyed by short, byte or Number, many flag and boxed-value getters, and
 * setters for spacing, bullets, tabs and the default run. The interface fixes no behavior; each
 * implementation decides how values are stored, inherited and combined.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Paragraph style properties.
 */
public interface ParagraphStyle 
  extends 
    SizeSpecification

  {

  //////////////////
  // Data Members //
  //////////////////
  /**
   * Horizontal alignment for left text.
   */
  public static final byte ALIGN_LEFT = 0;

  /**
   * Horizontal alignment for centered text.
   */
  public static final byte ALIGN_CENTER = 1;

  /**
   * Horizontal alignment for right text.
   */
  public static final byte ALIGN_RIGHT = 2;

  /**
   * Horizontal alignment for justified text.
   */
  public static final byte ALIGN_JUSTIFY = 3;

  /** 
   * Names for alignment options, indexed by alignment value.
   */
  public static final String[] ALIGNMENT_NAMES = {
    "left",
    "center",
    "right",
    "justify",
    };


  /////////////
  // Methods //
  /////////////

  public CellPattern applyStyle(ParagraphStyle override, boolean inherit);

  public short getOutlineLevel();

  /**
   * Takes the same (short base, byte group) pair as getAdvance and getKerning.
   */
  public CellValue lookupGlyph(short base, byte group);

  public float getAdvance(short base, byte group);

  public CellValue getCellValue(int index);

  public Number getValueAt(int index);

  public StyleValue getStyleValue(short key);

  public StyleValue findStyleValue(Number key);

  public Number convertNumber(Number value);

  public Number getNumber(short key);

  /**
   * Raw Collection: elements come back as Object and need casts, with no compile-time element
   * check.
   */
  public Collection getEntries();

  public float getKerning(short base, byte group);

  public CellPattern derive(ParagraphStyle channel);

  /**
   * Boxed returns such as this Boolean, and the Byte, Short, Integer and Long getters, allow null;
   * unboxing a null result into a primitive throws NullPointerException.
   */
  public Boolean isFlagSet(byte base);

  public Boolean setFlag(byte base, Boolean value);

  public short getListLevel();

  public float getOffsetX(int base);

  public float getOffsetY(int base);

  public short getIndex();

  /**
   * Takes the same FontInfo and FontConfiguration pair as resolveFont, and both return a FontFace.
   */
  public FontFace createFontFace(FontInfo info, FontConfiguration configuration);

  /**
   * Reads font information against another style; mergeFontInfo and union take a style in the same
   * way.
   */
  public FontInfo getFontInfo(ParagraphStyle style);

  public FontInfo mergeFontInfo(ParagraphStyle style);

  public float getScale2();

  public Byte getOpacityValue();

  public Byte getStyleCode();

  public Number getExtent();

  public Byte getMode2();

  public Byte getFlagsByte();

  public Number getWidth();

  /**
   * Returns a Number rather than an int, so a caller must unbox it and allow for null.
   */
  public Number compareWith(ParagraphStyle style);

  public Number differenceFrom(ParagraphStyle style);

  public Number getBase();

  public int getCount();

  public byte getKind();

  public String getLabel();

  public String getName();

  public Long getId();

  public CellPattern apply(ParagraphStyle base);
  
  public Boolean isEnabledFor(byte feature);

  public String getDescription();

  public Long getStamp();

  public Short getShortFor(byte feature);

  public String getStringFor(byte feature);

  public TimeStamp getObjectFor(byte feature);

  public Short getShortValue();

  public FontFace convert(SizeSpecification base);

  public FontInfo union(ParagraphStyle base);

  public float getRatio();

  public byte getPriority();

  public Integer getIntValue();

  public Byte getByteValue();

  public Byte getDefault();

  /**
   * These float helpers take and return primitives, so no null can arise, unlike the boxed
   * getters.
   */
  public float scaleBy(float factor);

  public float interpolate(float base, float limit);

  public float clamp(float base);

  public boolean hasFlag(byte base);

  public float getFloatFor(byte feature);

  public float getThreshold();

  public String describe(byte base);

  public Character getChar();

  public FontInfo getBehavior();

  public Number getAmount();

  /**
   * Raw SortedSet whose order comes from the implementation's comparator or natural ordering;
   * elements need casts.
   */
  public SortedSet sortedBy(ParagraphStyle values);

  public short getRank();

  public Number getRaw();

  public Byte getMarker();

  public Byte getSpacing();

  public boolean isVisible();

  public boolean isValid();

  public boolean matches(byte font);

  public boolean isSet(byte base);

  public boolean isEmpty();

  public boolean isLocked();

  public boolean isOpen();

  public boolean isActive();
  
  public boolean isReady();

  public boolean isComplete();
  
  public boolean isDirty();

  public boolean isHidden();

  public boolean isFinal();

  public boolean isBold();

  public boolean isItalic();

  /** This style's font, else the parent's, else the default style's. */
  public FontInfo mergeWith(ParagraphStyle defaultStyle);

  /** This style's Asian font, else the parent's, else the default style's. */
  public FontInfo intersect(ParagraphStyle defaultStyle);

  public boolean isUnderline();

  public boolean isStrikethrough();

  /** Placement of a shape anchored to this style: 1 for a paragraph shape, otherwise a character shape. */
  public byte getPlacement();

  public byte getWrapType();

  public Number getZOrder();

  public boolean isAnchored();

  public boolean isBehindText();

  /* Setters the PPTX paragraph property handlers call on the current style. */

  public void setSpaceBefore(SpaceBefore spaceBefore);

  public void setSpaceAfter(SpaceAfter spaceAfter);

  public void setLineSpacing(LineSpacing lineSpacing);

  public void setBulletColor(BulletColor bulletColor);

  public void setBulletCharacter(Character bulletCharacter);

  public void setBulletSize(BulletSize bulletSize);

  /**
   * Unlike the other setters, takes no value; calling it is itself the setting.
   */
  public void setNoBullet();

  /**
   * Takes an array reference; this interface does not say whether it is copied, so changing the
   * array after the call may or may not affect the style.
   */
  public void setTabStops(TabStop[] tabStops);

  public void setDefaultRun(TargetHolder run);

  /* Values the delegating and fallback styles read from the style they wrap. */

  public short getFontWeight();

  public short getDepth();

  public CellValue getGlyphAt(int index);

  /**
   * Keyed by short here but by Number in findRun; getGlyphAt uses an int index.
   */
  public CellDescriptor getRunAt(short index);

  public CellDescriptor findRun(Number run);

  public Number scaleValue(Number value);

  public Number getMetric(short key);

  public FontFace resolveFont(FontInfo info, FontConfiguration configuration);


}
