package com.nortatix.publishor;

/**
 * Style element that holds a text and a level.
 */
public abstract class FormField
  extends StyleElement
{
  public String          text;

  /**
   * Doubles as the maximum text length: setting the level changes what getMaxLength returns.
   */
  public Integer         level;

  public void setText(String text) {
    this.text = text;
  }

  public Integer getLevel() {
  	return this.level;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }

  /**
   * Returns the maximum length of a form field's text (held as the level),
   * or null.
   */
  public Integer getMaxLength() {
    // Same field as getLevel, so both always return the same value.
    return this.level;
  }

  /**
   * Returns the text stored in the node.
   */
  public String getTextValue() {
    return getText();
  }

  /**
   * Returns the text stored in the node as a String.
   */
  public String getText() {
    return this.text;
  }

}
