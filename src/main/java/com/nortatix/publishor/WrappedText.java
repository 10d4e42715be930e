/*
 * Builds attributed text from a string and style options, then lays it out into lines with
 * LineBreakMeasurer, using the line-break rules of the stored locale. It can draw every line into
 * a Graphics2D, or render only the first line into an image buffer. Both paths read the text
 * field, so setText or setTextStyled must be called before either one. The width and render
 * context come from FontMetricsBase, and width limits the advance of each line.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.AttributedCharacterIterator;
import java.text.BreakIterator;
import java.util.Locale;

/**
 * Attributed text that is broken into lines and rendered with AWT.
 */
public class WrappedText
  extends FontMetricsBase
{
  /**
   * Null until setText or setTextStyled runs; draw and renderImage call its getIterator without a
   * null check.
   */
  public AttributedTextBuilder text;
  /**
   * Chooses the BreakIterator line rules, which decide where LineBreakMeasurer may split a line.
   */
  public Locale locale;

  public WrappedText(
          FontRenderContext context, float width, float height, int lineCount,
          Locale locale)
  {
    super( context, width, height, lineCount );

    this.locale = locale;
  }

  /**
   * Expects the output path and the text as arguments. With infinite width every line break comes
   * only from the text itself, so renderImage sees the whole string as its first layout.
   */
  public static void main( String[] args ) throws Exception {
    if (args.length < 2) {
      System.err.println( "Args: outputfile text" );
      return;
    }
    String outfile = args[0];
    String text = args[1];

    // Set up objects in image needed for text wrapping.
    FontRenderContext frc = new FontRenderContext(null, true, true);
    Locale locale = new Locale("fi", "FI");

    WrappedText wt = new WrappedText( frc, Float.POSITIVE_INFINITY,
      Float.POSITIVE_INFINITY, 0, locale );
    // The four flags set right-to-left run direction, full justification, underline and ligatures;
    // black and white become text attributes, not the image fill.
    wt.setTextStyled( text, null, 24, Color.black, Color.white, true, true, 
      true, true );
    // A null background paint skips the image fill, so only the white text-background attribute
    // paints behind the glyphs.
    FilteredImage fi = wt.renderImage( null, 144f, "image/png", null, 
      1 );

    OutputStream out = new FileOutputStream( outfile );
    try{
      ImageLoader.writeImage( fi, fi.getFormatName(), null, out );
    } finally{
      // Closing in finally releases the file even when writeImage throws.
      out.close();
    }
  }

  /**
   * Renders the text to the graphics with the specified attributes.
   */
  public void draw( Graphics2D g2, Paint foreground, Paint background,
    float x, float y, int align, int direction )
  {
    draw(
      g2,
      foreground, background,
      text.getIterator(),
      x, y,
      align,
      direction );
  }

  /**
   * Each layout takes at most width, is placed by the horizontal alignment, gets an optional
   * background box, and is drawn on its baseline. The top then moves down for the next line.
   */
  private void draw(
    Graphics2D g2,
    Paint foreground,
    Paint background,
    AttributedCharacterIterator aci,
    float left, float top,
    int alignment,
    int direction ) 
  {
    BreakIterator iterator = BreakIterator.getLineInstance( locale );
    LineBreakMeasurer measurer = new LineBreakMeasurer(
      aci, iterator, renderContext );

    // The loop stops when the measurer reaches this length, so it has to match the end index of
    // the iterator built from the same text.
    int paragraphEnd = text.toString().length();
    float nextTop = top;
    float lineX;
    TextLayout layout;
    // 1: left, 2: right, otherwise centered
    int align = Alignment.horizontal( alignment );

    if ( foreground != null )
      g2.setPaint( foreground );

    while ( measurer.getPosition() < paragraphEnd ) {

      // Generate next layout at the available width.
      layout = measurer.nextLayout( width );

      // With width 200 and an advance of 150, the line starts at left plus 0, plus 50 or plus 25
      // for left, right and centered alignment.
      lineX = left + (align == Alignment.LEFT
        ? 0f
        : align == Alignment.RIGHT
        ? (width - layout.getAdvance())
        : (width - layout.getAdvance()) * 0.5f);

      if ( background != null ) {
        // Keeps the foreground paint so it can be restored before layout.draw uses the current
        // paint.
        Paint p0 = g2.getPaint();
        g2.setPaint( background );
        g2.fill( new Rectangle2D.Float( lineX, nextTop, layout.getAdvance(),
          layout.getAscent() + layout.getDescent() ) );
        g2.setPaint( p0 );
      }

      // TextLayout.draw takes the baseline y. With top 10, ascent 20, descent 5 and leading 2, the
      // box spans 10 to 35, the baseline is at 30 and the next top is 37.
      nextTop += layout.getAscent();

      layout.draw( g2, lineX, nextTop );
      nextTop += layout.getDescent() + layout.getLeading();
    }
  }

  /**
   * Only the first layout is rendered. The image is sized to that line's advance by its ascent
   * plus descent, converted to pixels at the given dpi.
   */
  public FilteredImage renderImage( String name, float dpi, String mime_type,
    Paint background, int lineIndex )
  {
    AttributedCharacterIterator aci = text.getIterator();
    BreakIterator iterator = BreakIterator.getLineInstance( locale );
    LineBreakMeasurer measurer = new LineBreakMeasurer(
      aci, iterator, renderContext );

    // On empty text nextLayout returns null, and the getAdvance call on it throws a
    // NullPointerException.
    TextLayout layout = measurer.nextLayout( width );

    float textWidth = layout.getAdvance();
    float baseline  = layout.getAscent();
    float textHeight = baseline + layout.getDescent();

    int pixelWidth = Units.toPixels( textWidth, dpi );
    int pixelHeight = Units.toPixels( textHeight, dpi );
    ImageBuffer buffer = new ImageBuffer(
      name, pixelWidth, pixelHeight, mime_type );
    Graphics2D g2 = buffer.getGraphics2D();
    buffer.setSize( textWidth, textHeight );

    // Fill image with background color, if specified.
    if (null != background) {

      g2.setPaint( background );
      g2.fillRect( 0, 0, pixelWidth, pixelHeight );
    }

    // Scale the text to the rounded pixel size of the image.
    g2.scale( pixelWidth / textWidth, pixelHeight / textHeight );

    // Render the first line of output.
    layout.draw( g2, 0, baseline );

    // Releases the Graphics2D that getGraphics2D returned, after the single line is drawn.
    g2.dispose();
    return buffer;
  }

  public AttributedTextBuilder getText() {
    return this.text;
  }

  /**
   * Font, size, colours, underline and ligatures are added only when given. Run direction and
   * justification are always added, and each boolean picks between its two constants.
   */
  public static AttributedTextBuilder buildAttributedText(
    String text, Font font, Number size, Paint foreground, Paint background,
    boolean isRTL, boolean isJustified, boolean isUnderlined,
    boolean enableLigatures )
  {
    AttributedTextBuilder stringBuf = new AttributedTextBuilder(text);

    // Set the font property only if one has been specified.
    if (null != font)
      stringBuf.addAttribute( AttributeKeys.FONT, font );

    // Set the size property only if one has been specified.
    if (null != size)
      stringBuf.addAttribute( AttributeKeys.SIZE, size );

    if (null != foreground)
      stringBuf.addAttribute( AttributeKeys.FOREGROUND, foreground );

    if (null != background)
      stringBuf.addAttribute( AttributeKeys.BACKGROUND, background );

    if (isUnderlined) {
      stringBuf.addAttribute( AttributeKeys.UNDERLINE,
        AttributeKeys.UNDERLINE_ON);
    }

    if (enableLigatures) {
      stringBuf.addAttribute( AttributeKeys.LIGATURES,
        AttributeKeys.LIGATURES_ON );
    }

    stringBuf.addAttribute(
      AttributeKeys.RUN_DIRECTION,
      isRTL ? AttributeKeys.RUN_DIRECTION_RTL
            : AttributeKeys.RUN_DIRECTION_LTR);

    stringBuf.addAttribute(
      AttributeKeys.JUSTIFICATION,
      isJustified ? AttributeKeys.JUSTIFICATION_FULL
                  : AttributeKeys.JUSTIFICATION_NONE);

    return stringBuf;
  }

  /**
   * Unlike buildAttributedText, direction and justification are passed through as raw numbers and
   * are added only when they are non-null.
   */
  public static AttributedTextBuilder buildAttributedTextWithWidths(
    String text, Font font, Number size, Paint foreground, Paint background,
    Number textDirection, Number justification,
    boolean isUnderlined, boolean enableLigatures)
  {
    AttributedTextBuilder stringBuf = new AttributedTextBuilder(text);

    // Set the font property only if one has been specified.
    if (null != font)
      stringBuf.addAttribute( AttributeKeys.FONT, font );

    // Set the size property only if one has been specified.
    if (null != size)
      stringBuf.addAttribute( AttributeKeys.SIZE, size );

    if (null != foreground)
      stringBuf.addAttribute( AttributeKeys.FOREGROUND, foreground );

    if (null != background)
      stringBuf.addAttribute( AttributeKeys.BACKGROUND, background );

    if (isUnderlined) {
      stringBuf.addAttribute( AttributeKeys.UNDERLINE,
        AttributeKeys.UNDERLINE_ON );
    }

    if (enableLigatures) {
      stringBuf.addAttribute( AttributeKeys.LIGATURES,
        AttributeKeys.LIGATURES_ON );
    }

    if (null != textDirection) {
      stringBuf.addAttribute( AttributeKeys.RUN_DIRECTION, textDirection );
    }

    if (null != justification) {
      stringBuf.addAttribute( AttributeKeys.JUSTIFICATION, justification );
    }

    return stringBuf;
  }

  /** Changes the text to be rendered. */
  public void setText( AttributedTextBuilder text) {
    this.text = text;
  }

  /**
   * Convenience method that sets the text together with its common
   * properties at once.
   */
  public void setTextStyled(
    String text, Font font, Number size, Paint foreground, Paint background,
    boolean isRTL, boolean isJustified, boolean isUnderlined,
    boolean enableLigatures )
  {
    // Replaces any earlier text, so attributes set before this call are lost.
    setText( buildAttributedText( text, font, size, foreground, background,
      isRTL, isJustified, isUnderlined, enableLigatures ) );
  }

}
