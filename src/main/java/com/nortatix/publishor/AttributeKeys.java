package com.nortatix.publishor;

import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;

/**
 * Keys and values of the character attributes of attributed text: the AWT
 * text attributes under the names the text code uses, and keys of its own
 * for what AWT does not draw (deleted or hidden runs, capitals).
 */
public final class AttributeKeys
{
  /**
   * Per AWT, a FONT value takes precedence over FONT_NAME, SIZE and the other font attributes in
   * the same map.
   */
  public static final AttributedCharacterIterator.Attribute FONT = TextAttribute.FONT;
  /**
   * Maps to the family attribute, so it holds a family name, not a full face name.
   */
  public static final AttributedCharacterIterator.Attribute FONT_NAME = TextAttribute.FAMILY;
  public static final AttributedCharacterIterator.Attribute SIZE = TextAttribute.SIZE;
  /**
   * The same key as SIZE, so setting either one replaces the other's value.
   */
  public static final AttributedCharacterIterator.Attribute FONT_SIZE = TextAttribute.SIZE;
  public static final AttributedCharacterIterator.Attribute FOREGROUND = TextAttribute.FOREGROUND;
  public static final AttributedCharacterIterator.Attribute BACKGROUND = TextAttribute.BACKGROUND;
  public static final AttributedCharacterIterator.Attribute UNDERLINE = TextAttribute.UNDERLINE;
  public static final Integer UNDERLINE_ON = TextAttribute.UNDERLINE_ON;
  public static final AttributedCharacterIterator.Attribute LIGATURES = TextAttribute.LIGATURES;
  public static final Integer LIGATURES_ON = TextAttribute.LIGATURES_ON;
  public static final AttributedCharacterIterator.Attribute RUN_DIRECTION = TextAttribute.RUN_DIRECTION;
  /**
   * Run direction takes Boolean values: LTR is false and RTL is true.
   */
  public static final Boolean RUN_DIRECTION_LTR = TextAttribute.RUN_DIRECTION_LTR;
  public static final Boolean RUN_DIRECTION_RTL = TextAttribute.RUN_DIRECTION_RTL;
  public static final AttributedCharacterIterator.Attribute JUSTIFICATION = TextAttribute.JUSTIFICATION;
  /**
   * Justification is a Float fraction of the free space: FULL is 1 and NONE is 0.
   */
  public static final Float JUSTIFICATION_FULL = TextAttribute.JUSTIFICATION_FULL;
  public static final Float JUSTIFICATION_NONE = TextAttribute.JUSTIFICATION_NONE;

  /** A run marked as deleted (revision marks). */
  public static final AttributedCharacterIterator.Attribute DELETED = new Key("deleted");
  /** A hidden run. */
  public static final AttributedCharacterIterator.Attribute HIDDEN = new Key("hidden");
  /** A run shown in capitals. */
  public static final AttributedCharacterIterator.Attribute ALL_CAPS = new Key("allCaps");
  /** Size factor of the small capitals of a run. */
  public static final AttributedCharacterIterator.Attribute SMALL_CAPS_SCALE = new Key("smallCapsScale");

  private AttributeKeys()
  {
  }

  /** A character attribute AWT does not know. */
  public static class Key extends AttributedCharacterIterator.Attribute
  {
    private static final long serialVersionUID = 0L;

    public Key(String name)
    {
      super(name);
    }
  }
}
