package com.nortatix.publishor;

/**
 * Text region with its own width, height and leading.
 */
public class PositionedText extends TextRegion
{
  /**
   * Text width.
   */
  public float width4;

  /**
   * Text height.
   */
  public float height3;

  /**
   * Line distance.
   */
  public float leading;


  /**
   * Creates an instance.
   *
   * @param x Origin horizontal position.
   * @param y Origin vertical position.
   * @param width Owner container width.
   * @param height Owner container height.
   * @param text Text string content.
   * @param ascent Ascent for the text string.
   * @param descent Descent for the text string.
   * @param capHeight Cap height for the text string.
   * @param xHeight X height for the text string.
   * @param leading Leading for the text string.
   * @param width4 Text string width.
   * @param height3 Text string height.
   */
  public PositionedText
  (
    float x,
    float y,
    float width,
    float height,
    String text,
    float ascent,
    float descent,
    float capHeight,
    float xHeight,
    float leading,
    float width4,
    float height3
  )
  {
    // Width and height describe the owner container. The text's own size goes into width4 and
    // height3.
    super(x, y, width, height, text, ascent, descent, capHeight, xHeight);
    this.leading = leading;
    this.width4 = width4;
    this.height3 = height3;
  }

  /**
   * Appends text.
   */
  public void addText(String text)
  {
    // The result of getText() and the new text are joined into a new string that replaces content.
    this.content = getText() + text;
  }

  /**
   * Returns text space width.
   */
  public float getWidth3()
  {
    // Returns the text's own width, width4, not the container width passed to the constructor.
    return width4;
  }

  /**
   * Returns text space height.
   */
  public float getHeight3()
  {
    // Returns the text's own height, height3, not the container height.
    return height3;
  }

  /**
   * Returns leading (line distance).
   */
  public float getLeading()
  {
    return leading;
  }
}
