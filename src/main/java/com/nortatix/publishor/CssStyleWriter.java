/*
 * Translates a SAX attribute set for a paragraph or text run into entries on a StyleProperties
 * object, writing standard CSS keys plus -nortatix- extension keys. applyParagraphProperties is
 * the entry point. It fills margins, the four borders, padding, background, alignment, colors,
 * font and text flags in a fixed sequence, handing parts to the other static helpers for borders,
 * dashed strokes, vertical alignment, fonts, underline, caps and background images. Several keys,
 * such as background-color, color and the padding sides, are written more than once from different
 * attributes, so the order of the calls decides which source is written last. The class keeps no
 * state, and every method is static.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Paint;

import org.xml.sax.Attributes;

/**
 * CSS style writer.
 */
public class CssStyleWriter
{
  /**
   * Steps run in a fixed order. Where two attributes target one key, the later step writes last;
   * for example, autoColor comes after textColor for color, and highlightColor comes after every
   * other background-color source.
   */
  public static void applyParagraphProperties( StyleProperties properties, SaxAttributes att )  
  {
    properties.setLength( "margin-top", att.getValue( "spaceBefore" ) );
    properties.setLength( "margin-right", att.getValue( "rightIndent" ) );
    properties.setLength( "margin-bottom", att.getValue( "spaceAfter" ) );
    properties.setLength( "margin-left", att.getValue( "leftIndent" ) );

    // Sides are handled top, right, bottom, left, matching the side codes that applyBorder
    // documents. Each side's type, width and color come from separate attributes, and applyBorder
    // normalises them.
    String type = att.getValue( "topBorderType" );
    applyBorder( properties, (byte)0, att.getValue( "topBorderWidth" ), att.getValue( "topBorderColor" ), type );
    
    type = att.getValue( "rightBorderType" );
    applyBorder( properties, (byte)1, att.getValue( "rightBorderWidth" ), att.getValue( "rightBorderColor" ), type );

    type = att.getValue( "bottomBorderType" );
    applyBorder( properties, (byte)2, att.getValue( "bottomBorderWidth" ), att.getValue( "bottomBorderColor" ), type );

    type = att.getValue( "leftBorderType" );
    applyBorder( properties, (byte)3, att.getValue( "leftBorderWidth" ), att.getValue( "leftBorderColor" ), type );
    
    // Border margins go to the padding keys first. The topPadding group below, and again the one
    // after the background block, write the same keys later.
    properties.setLength( "padding-top", att.getValue( "topBorderMargin" ) );
    properties.setLength( "padding-right", att.getValue( "rightBorderMargin" ) );
    properties.setLength( "padding-bottom", att.getValue( "bottomBorderMargin" ) );
    properties.setLength( "padding-left", att.getValue( "leftBorderMargin" ) );
    
    // For a DashedStroke borderStyle, setBorderStyle is called a second time for every side, after
    // the per-side borders above. Any other value, including absence, adds nothing.
    Object style = att.getValueByName( "borderStyle" );
    if( style instanceof DashedStroke )
    {
      // The same stroke style and color apply to all four sides
      final String color = att.getValue( "borderColor" );
      final DashedStroke dashed = (DashedStroke)style;
      applyBorderStyle( properties, (byte)0, dashed, color );
      applyBorderStyle( properties, (byte)1, dashed, color );
      applyBorderStyle( properties, (byte)2, dashed, color );
      applyBorderStyle( properties, (byte)3, dashed, color );
    }

    properties.setLength( "padding-top", att.getValue( "topPadding" ) );
    properties.setLength( "padding-right", att.getValue( "rightPadding" ) );
    properties.setLength( "padding-bottom", att.getValue( "bottomPadding" ) );
    properties.setLength( "padding-left", att.getValue( "leftPadding" ) );

    // When a backgroundType attribute exists, the background is built from a BackgroundSpec.
    // Without it, only backgroundColor is used, through setColor.
    if( att.hasAttribute( "backgroundType" ) )
    {
      Object bg = att.getValueByName( "backgroundType" );
      if( bg instanceof BackgroundSpec )
      {
        // Paragraph background
        properties.setProperty( "-nortatix-background-type", bg.toString() );
        // A null kind falls through to the same message as an unknown kind, so only the
        // -nortatix-background-type entry set above remains.
        Number kind = ((BackgroundSpec)bg).getBackgroundType();
        if( kind != null )
        {
          // Kinds 0 to 3 and 5 to 7 have branches. Any other value, such as 4, reaches default and
          // only prints a message.
          switch( kind.shortValue() )
          {
            case 0: // Colored background, possibly transparent
              Object transparency = att.getValueByName( "backgroundTransparency" );
              // With a transparency, the spec's background object becomes the paintable, the
              // transparency is stored, and a backgroundImage name is added as the image id.
              // Without one, only a plain background-color is written.
              if( transparency != null )
              {
                properties.setProperty( "-nortatix-background-paintable",  new ShapeFill( ((BackgroundSpec)bg).getBackgroundObject() ) );
                properties.setProperty( "-nortatix-background-transparency", transparency );
                Object image = att.getValueByName( "backgroundImage" );
                if( image != null )
                {
                  // Paragraph background image
                  applyBackgroundImage( properties, att, image.toString() );
                }
              }
              else
              {
                Object color = att.getValueByName( "backgroundColor" );
                if( color != null )
                  properties.setProperty( "background-color", new ColorValue( color.toString() ) );
              }
              break;
            case 1: // Image background
              // The DualColorSource from getColorBackground becomes the paintable, and the label
              // of its content becomes the image id.
              DualColorSource image = ((BackgroundSpec)bg).getColorBackground();
              if( image != null )
              {
                // Paragraph background image
                properties.setProperty( "-nortatix-background-paintable",  new ShapeFill( image ) );
                applyBackgroundImage( properties, att, image.getContent().getLabel() );
              }
              break;
            // Kinds 2 and 3 follow the same steps as kind 1, using getImageBackground and
            // getPatternBackground. A null source skips the kind without a message.
            case 2: // Frame background
              TypedMarker frame = ((BackgroundSpec)bg).getImageBackground();
              if( frame != null )
              {
                // Paragraph background frame
                properties.setProperty( "-nortatix-background-paintable",  new ShapeFill( frame ) );
                applyBackgroundImage( properties, att, frame.getContent().getLabel() );
              }
              break;
            case 3: // Content background
              ContentSource content = ((BackgroundSpec)bg).getPatternBackground();
              if( content != null )
              {
                // Paragraph background content
                properties.setProperty( "-nortatix-background-paintable",  new ShapeFill( content ) );
                applyBackgroundImage( properties, att, content.getContent().getLabel() );
              }
              break;
            // Kinds 5, 6 and 7 share one branch. It always sets the paintable from
            // getBackgroundObject, adds an image only when backgroundImage is present, and does no
            // transparency check.
            case 5:
            case 6:
            case 7:
              properties.setProperty( "-nortatix-background-paintable",  new ShapeFill( ((BackgroundSpec)bg).getBackgroundObject() ) );
              Object image2 = att.getValueByName( "backgroundImage" );
              if( image2 != null )
                applyBackgroundImage( properties, att, image2.toString() );
              break;
            default:
              System.err.println( "Unknown background object: " + bg );
              break;
          }
        }
        else System.err.println( "Unknown background object: " + bg );
      }
      else System.err.println( "Unknown background object: " + bg );
    }
    else properties.setColor( "background-color", att.getValue( "backgroundColor" ) );

    // Padding is written again here, after the background block, from the same attributes used
    // above.
    properties.setLength("padding-top", att.getValue("topPadding"));
    properties.setLength("padding-right", att.getValue("rightPadding"));
    properties.setLength("padding-bottom", att.getValue("bottomPadding"));
    properties.setLength("padding-left", att.getValue("leftPadding"));

    String bidiParagraph = att.getValue("bidiParagraph");
    // new Boolean(String) is true only for a case-insensitive "true", so a missing value or one
    // such as "1" leaves direction unset.
    if (new Boolean(bidiParagraph).booleanValue())
      properties.setProperty("direction", "rtl");

    properties.setProperty("text-align", att.getValue("alignment"));
    properties.setProperty("-nortatix-horizontal-align", att.getValue("rowAlignment"));
    properties.setProperty( "vertical-align", att.getValue( "verticalAlignment" ) );
    // Both y-alignments go through applyVerticalAlign after the plain verticalAlignment copy,
    // which turns center into middle. cellYAlignment is applied before textYAlignment.
    applyVerticalAlign( properties, att.getValue( "cellYAlignment" ) );
    applyVerticalAlign( properties, att.getValue( "textYAlignment" ) );
    properties.setLength( "-nortatix-baseline-shift", att.getValue("baselineShift"));
    properties.setLength( "text-indent", att.getValue("firstIndent"));

    // Colors
    properties.setColor( "color", att.getValue("textColor"));
    // autoColor is written after textColor to the same color key.
    properties.setColor( "color", att.getValue("autoColor"));

    // bgValue is kept because the pattern step below converts it to an AWT color when the pattern
    // is not solid.
    String bgColor = att.getValue("bgColor");
    ColorValue bgValue = null;
    if (bgColor != null)
    {
      bgValue = new ColorValue(bgColor);
      properties.setProperty("background-color", bgValue);
    }

    // Background pattern: a solid pattern is painted in the foreground color,
    // other patterns are set only when they reduce to a single color.
    String bgPattern = att.getValue("bgPattern");
    if (bgPattern != null)
    {
      String fgColor = att.getValue( "fgColor" );
      ColorValue fgValue = null;
      if( fgColor != null )
        fgValue = new ColorValue( fgColor );

      if( bgPattern.equals( "solid" ) )
      {
        if( fgValue == null )
        {
          // No foreground color given, use the default color
          fgValue = new ColorValue();
        }
        properties.setProperty( "background-color", fgValue );
      }
      else
      {
        // If bgColor or fgColor was absent, the matching AWT color stays null and createPaint
        // receives null for it.
        Color bgAwtColor = null;
        Color fgAwtColor = null;
        if( bgValue != null )
          bgAwtColor = bgValue.toColor( null );
        if( fgValue != null )
          fgAwtColor = fgValue.toColor( null );

        final Paint paint = CellPattern.createPaint( CellPattern.indexOfPatternName( bgPattern ), bgAwtColor, fgAwtColor );
        ColorValue colorValue = (paint instanceof Color) ? new ColorValue( (Color)paint ) : null;
        if( colorValue != null )
          properties.setProperty( "background-color", colorValue );
      }
    }

    // Set the highlightColor.
    properties.setColor("background-color", att.getValue("highlightColor"));

    // Font attributes follow the color steps. applyFontAttributes reads font, fontSize,
    // shiftFontSize, italic, smallCaps, bold and symbolFont.
    applyFontAttributes( properties, att );

    // deleted, inserted, strike and vanish are parsed with new Boolean, so only a case-insensitive
    // "true" counts as set. The last argument is the value passed along with each flag.
    properties.setConditional( "-nortatix-track-changes", new Boolean( att.getValue("deleted")), "deleted" );
    properties.setConditional( "-nortatix-track-changes", new Boolean( att.getValue("inserted")), "inserted" );
    properties.setConditional( "text-decoration", new Boolean( att.getValue("strike")), "line-through" );
    applyUnderline( properties, att.getValue("underline") );
    // The underline color call runs whatever the underline value is, including absent or "none".
    properties.setColor( "-nortatix-text-decoration-color", att.getValue("underlineColor"));
    applySmallCaps( properties, att );
    applyCaps( properties, att );
    properties.setConditional( "-nortatix-text-hidden", new Boolean( att.getValue("vanish")), "vanish" );

    // originalVanish is stored as a Boolean object, so "false" is kept as an explicit false rather
    // than being skipped.
    String hidden = att.getValue("originalVanish");
    if( hidden != null )
        properties.setProperty( "-nortatix-text-original-hidden", new Boolean( hidden.toString() ) );

    // vertical, backward and disabled each add a property only when true. A false value writes
    // nothing, so any earlier entry stays.
    if( new Boolean( att.getValue( "vertical" ) ).booleanValue() )
      properties.setProperty( "-nortatix-text-orientation", "vertical" );
    if( new Boolean( att.getValue( "backward" ) ).booleanValue() )
      properties.setProperty( "-nortatix-text-direction", "backward" );
    if( new Boolean( att.getValue( "disabled" ) ).booleanValue() )
      properties.setProperty("display", "none" );

    // A non-numeric outlineLevel makes Integer.valueOf throw NumberFormatException, which leaves
    // this method after every earlier property has already been written.
    final String outline = att.getValue( "outlineLevel" );
    if( outline != null )
        properties.setProperty( "-nortatix-outline-level", Integer.valueOf( outline ) );
  }

  /**
   * Apply font-specific attributes to css properties
   * @param properties the styleProperties to modify.
   * @param att the attributes for this element
   */

  public static void applyFontAttributes( StyleProperties properties, Attributes att )
  {
    String symbolFont = att.getValue("symbolFont");
    // org.xml.sax.Attributes.getValue returns null for a missing name, and that null is passed on
    // unchanged here.
    properties.setProperty("-nortatix-symbol-font", symbolFont);
    String fontSize = att.getValue("fontSize");
    // when the shiftFontSize attribute is set, it is used as the font size and the fontSize attribute is kept as the original size
    String shiftFontSize = att.getValue("shiftFontSize");
    // Example: fontSize "12" and shiftFontSize "8" give -nortatix-original-font-size "12" and a
    // font size of "8". With no shiftFontSize, the original-size key is not written.
    if (shiftFontSize != null)
    {
      properties.setProperty("-nortatix-original-font-size", fontSize);
      fontSize = shiftFontSize;
    }
    // Each style flag becomes a CSS word, or null when the attribute is missing, through the
    // to*Value helpers below.
    properties.setFont(att.getValue("font"),
        fontSize,
        toItalicValue(att.getValue("italic")),
        toSmallCapsValue(att.getValue("smallCaps")),
        toBoldValue(att.getValue("bold")));
  }

  /**
   * Returns the css fontstyle value given the odf value
   * @param italic the odf value from an attribute
   * @return the css fontstyle value
   */
  public static String toItalicValue(String italic)
  {
    String aResult = null;
    // Whether a string counts as true is decided by ObjectUtil.isTrueString. Every non-null value
    // yields either "italic" or "normal", never null.
    if (italic != null)
    {
      // a true value is considered to be italic
      aResult =  ObjectUtil.isTrueString(italic) ? "italic" : "normal";
    }
    return aResult;
  }

  /**
   * Returns the css font-variant value given the odf value
   * @param smallCapsValue the odf value from an attribute
   * @return the css font-variant value
   */
  public static String toSmallCapsValue(String smallCapsValue)
  {
    String aResult = null;
    // As with italic, only a missing value gives null.
    if (smallCapsValue != null)
    {
      // a true value is considered to be small caps
      aResult =  ObjectUtil.isTrueString(smallCapsValue) ? "small-caps" : "normal";
    }
    return aResult;
  }

  /**
   * Returns the css bold value given the odf value
   * @param boldValue the odf value from an attribute
   * @return the css bold value
   */
  public static String toBoldValue(String boldValue)
  {
    String aResult = null;
    // As with italic, only a missing value gives null, and a non-true value becomes "normal"
    // rather than a numeric weight.
    if (boldValue != null)
    {
      // a true value is considered to be bold
      aResult =  ObjectUtil.isTrueString(boldValue) ? "bold" : "normal";
    }
    return aResult;
  }

  public static void applySmallCaps( StyleProperties properties, SaxAttributes att )
  {
    // smallCapsFontSize is copied as given, with no length conversion, and nothing is written when
    // it is absent.
    String size = att.getValue( "smallCapsFontSize" );
    if( size != null )
      properties.setProperty( "-nortatix-small-caps-font-size", size );
  }

  public static void applyCaps( StyleProperties properties, SaxAttributes att )
  {
    // The Boolean is auto-unboxed in the if. Only "true", in any case, sets uppercase; otherwise
    // nothing is written.
    if( new Boolean( att.getValue( "caps" ) ) )
      properties.setProperty( "text-transform", "uppercase" );
  }


  public static void applyUnderline( StyleProperties properties, String underline )
  {
    if( underline != null )
    {
      // Example: "double" gives text-decoration underline plus -nortatix-text-decoration-underline
      // "double". "single" gives only underline. "none" or "false" gives none.
      if( underline.equals( "none" ) || underline.equals( "false" ) )
        properties.setProperty( "text-decoration", "none" );
      else
      {
        properties.setProperty( "text-decoration", "underline" );
        if( !underline.equals( "single" ) )
          properties.setProperty( "-nortatix-text-decoration-underline", underline );
      }
    }
  }

  public static void applyVerticalAlign( StyleProperties properties, String align )
  {
    if( align != null )
    {
      // Only the exact string "center" is renamed. Other values such as "top" pass through
      // unchanged, and null writes nothing.
      if( align.equals( "center" ) )
        align = "middle";
      properties.setProperty( "vertical-align", align );      
    }    
  }

  public static void applyBorderStyle( StyleProperties properties, byte id, DashedStroke dashed, String color )
  {
    if( dashed == null )
      return;

    // A missing color falls back to black.
    properties.setBorderStyle( id, new StrokeAdapter( dashed, color != null ? new ColorValue( color ) : new ColorValue( Color.black ) ) );
  }

  /**
   * Apply border to css properties.
   * @param properties the styleProperties to modify.
   * @param borderSide the side to apply the properties to: 0 top, 1 right, 2 bottom, 3 left.
   * @param width the width of the side, "1" when not given.
   * @param color the color of the border
   * @param type the border type; "none" stays "none", types containing "dash" become "dashed", all others "solid"
   */
  public static void applyBorder( StyleProperties properties, byte borderSide, String width, String color, String type )
  {
    // Nothing to do when no border value is given.
    if( width == null && color == null && type == null )
      return;

    // Example: type "longDash" becomes "dashed", "double" becomes "solid", and a null type becomes
    // "solid"; a null width becomes "1".
    if( type != null )
    {
      if( type.equals( "none" ) )
        type = "none";
      else if( type.indexOf( "dash" ) != -1 )
        type = "dashed";
      else type = "solid";
    }
    else type = "solid";
    if( width == null )
        width = "1";

    // color can still be null here when only width or type was given. It is passed straight to the
    // ColorValue constructor.
    properties.setBorderStyle( borderSide,
        new StrokeStyle( new MutableLength( width ), new ColorValue( color ), type ));
  }


  private static void applyBackgroundImage( StyleProperties sp, SaxAttributes att, String id )
  {
    // Example: backgroundRepeat "TRUE" gives repeat, while "false" or an absent value gives
    // no-repeat. background-repeat is always written; the MIME key is written only when
    // backgroundMIME is present.
    String repeat = "no-repeat";
    Object obj = att.getValueByName( "backgroundRepeat" );
    if( obj != null )
      repeat = "true".equalsIgnoreCase( obj.toString() ) ? "repeat" : "no-repeat";

    String mime = null;
    obj = att.getValueByName( "backgroundMIME" );
    if( obj != null )
      mime = obj.toString();

    sp.setProperty( "background-repeat", repeat );
    
    if( mime != null )
      sp.setProperty( "-nortatix-image-mime", mime );

    // id comes from the caller: either a backgroundImage value or the label of the background
    // source's content.
    sp.setProperty( "-nortatix-image-id", id );
  }
}
