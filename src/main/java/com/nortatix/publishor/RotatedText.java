/*
 * Measures and paints text, which may span several lines split at '\n', rotated and scaled inside
 * a box of width by height. layout measures the untransformed multiline bounds and rotates and
 * scales them to find the space needed. It takes any box side below one unit from that space. When
 * the text overflows, it derives a smaller font plus a fitScale that stretches it back to fill the
 * box. derivedFont doubles as the layout-valid flag: setters for text, font, rotation and size
 * null it, and the getters and paint call layout when it is null.
 */
package com.nortatix.publishor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
  * Text drawn rotated and scaled inside a box. A box smaller than one unit takes
  * the size of the text, and text that does not fit may be drawn with a smaller font.
  */
public class RotatedText extends FontMetricsBase {

  public String text;
  public Font font;
  public float rotation,
               scaleX,
               scaleY;
  /**
   * Font actually painted, either font itself or a smaller copy; null means the layout must be
   * redone.
   */
  public Font derivedFont;
  /**
   * Untransformed bounds of all lines in derivedFont, in text space before rotation and scaling.
   */
  public Rectangle2D bounds;
  public Rectangle2D transformedBounds;
  /**
   * Uniform scale applied after scaleX and scaleY when painting; 1 unless the font was shrunk.
   */
  public float fitScale;
  /**
   * Set once a side was taken from the text, so each later layout sizes that side again until
   * setSize clears the flags.
   */
  private boolean autoWidth,
                  autoHeight;

  public RotatedText(FontRenderContext renderContext) {
    this(null, renderContext, 0, 0, 0, 1, 1, 0);
  }

  public RotatedText(Font font, FontRenderContext renderContext, float width, float height, float rotation, float scaleX, float scaleY, int flags) {
    super(renderContext, width, height, flags);
    this.font = font;
    this.rotation = rotation;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public RotatedText(Font font, FontRenderContext renderContext, float width, float height, float rotation, float scaleX, float scaleY, int flags, String text) {
    this(font, renderContext, width, height, rotation, scaleX, scaleY, flags);
    this.text = text;
  }

  public RotatedText(String text, Font font, FontRenderContext renderContext, float width, float height, float rotation, float scaleX, float scaleY, int flags) {
    this(font, renderContext, width, height, rotation, scaleX, scaleY, flags, text);
  }

  public float getHeight5() {
    // Laying out first lets an auto-sized side take the text's size before it is read.
    if (derivedFont == null)
      layout();
    return super.getHeight5();
  }

  public float getWidth5() {
    if (derivedFont == null)
      layout();
    return super.getWidth5();
  }

  public void setSize(float width, float height) {
    super.setSize(width, height);
    // Explicit sizes turn auto sizing off, but a side given below one unit is still taken from the
    // text at the next layout.
    autoWidth = false;
    autoHeight = false;
    derivedFont = null;
  }

  public void layout() {
    bounds = getMultilineBounds(text, font, renderContext, flags);
    if (bounds == null)
      bounds = new Rectangle2D.Double(0, 0, 0, 0);
    // Rotates by -rotation, scales, and centers the bounds on the origin; the bounding box of the
    // result is the space the painted text takes. For 100x20 bounds, a rotation of pi/2 and unit
    // scales, width2 is 20 and height2 is 100.
    AffineTransform a = AffineTransform.getRotateInstance(-rotation);
    a.scale(scaleX, scaleY);
    a.translate(-bounds.getCenterX(), -bounds.getCenterY());
    transformedBounds = ShapeUtil.getBounds(a.createTransformedShape(bounds));
    float width2 = (float)transformedBounds.getWidth();
    float height2 = (float)transformedBounds.getHeight();
    if (autoWidth || width < 1) {
      autoWidth = true;
      width = width2;
    }
    if (autoHeight || height < 1) {
      autoHeight = true;
      height = height2;
    }
    // Shrink factor of the side that overflows most; a 50x20 box for transformed text of 100x10
    // gives min(0.5, 1) = 0.5.
    float scale = Math.min(width < width2 ? width / width2 : 1,
                           height < height2 ? height / height2 : 1);
    // Fonts that are Validatable and not valid keep their size. The 0.9 factor leaves a margin:
    // 12pt at scale 0.5 becomes 5.4pt, and the bounds are measured again with the new font.
    if ((font instanceof Validatable ? ((Validatable)font).isValid() : true) && scale < 1) {
      float size = font.getSize2D() * scale * 0.9f;
      derivedFont = font.deriveFont(size);
      bounds = getMultilineBounds(text, derivedFont, renderContext, flags);
      transformedBounds = ShapeUtil.getBounds(a.createTransformedShape(bounds));
      float width3 = (float)transformedBounds.getWidth();
      float height3 = (float)transformedBounds.getHeight();
      // fitScale stretches the smaller text back up to the tighter side. If the new transformed
      // size is 45x4.5 in the 50x20 box, fitScale is min(50/45, 20/4.5), about 1.11.
      fitScale = Math.min(width > width3 ? width / width3 : 1,
                          height > height3 ? height / height3 : 1);
    } else {
      derivedFont = font;
      fitScale = 1;
    }
  }

  public void paint(Graphics2D g2, Paint fgc, Paint bgc, float xOrigo, float yOrigo, int valign, int halign) {
    if (derivedFont == null)
      layout();
    // The block's horizontal place is read from valign; halign only aligns lines within the text.
    // Offsets move the text's center from the box center: with width 100 and w2 60, left gives x =
    // -20, so the text starts at the box's left edge.
    float x = 0;
    float w2 = (float)transformedBounds.getWidth() * fitScale;
    // 1: left, 2: right, otherwise centered
    switch (Alignment.horizontal(valign)) {
      case 1:
        x = w2 * 0.5f - width * 0.5f;
        break;
      case 2:
        x = width * 0.5f - w2 * 0.5f;
        break;
    }
    float y = 0;
    float h2 = (float)transformedBounds.getHeight() * fitScale;
    // 4: bottom, 8: top, otherwise centered
    switch (Alignment.vertical(valign)) {
      case 4:
        y = height * 0.5f - h2 * 0.5f;
        break;
      case 8:
        y = h2 * 0.5f - height * 0.5f;
        break;
    }
    // The transforms act on the drawing in reverse order. The bounds center goes to the origin,
    // then fitScale, scaleX and scaleY scale it, then it is rotated and moved to the box center
    // plus the alignment offset. The transform saved here is restored at the end.
    AffineTransform at0 = g2.getTransform();
    g2.setFont(derivedFont);
    g2.translate(xOrigo + width * 0.5f + x, yOrigo + height * 0.5f + y);
    g2.rotate(rotation);
    g2.scale(scaleX, scaleY);
    g2.scale(fitScale, fitScale);
    g2.translate(-bounds.getCenterX(), -bounds.getCenterY());
    if (bgc != null) {
      Paint p0 = g2.getPaint();
      g2.setPaint(bgc);
      // The background fills the text bounds in text space, so it rotates and scales with the
      // text.
      g2.fill(bounds);
      g2.setPaint(p0);
    }
    if (fgc != null)
      g2.setPaint(fgc);
    String str = text;
    // Each line is aligned against the width of the whole multiline bounds: 1 left, 2 right,
    // anything else centered.
    int align = Alignment.horizontal(halign);
    float width2 = (float)bounds.getWidth();
    y = 0;
    while (str != null) {
      int i = str.indexOf('\n');
      String str2 = null;
      if (i < 0) {
        str2 = str;
        str = null;
      } else {
        str2 = str.substring(0, i);
        str = str.substring(i + 1);
      }
      x = 0;
      if (align != 1) {
        float width3 = (float)getTextBounds(str2, derivedFont, renderContext, flags).getWidth();
        if (align == 2)
          x = width2 - width3;
        else
          x = (width2 - width3) * 0.5f;
      }
      // Each line is drawn one line height below the previous one, and the baseline y is truncated
      // to an int.
      g2.drawString(str2, x, (int)y);
      y += derivedFont.getLineMetrics(str2, renderContext).getHeight();
    }
    g2.setTransform(at0);
  }

  public void paintText(Graphics2D g2, Paint fgc, Paint bgc, float xOrigo, float yOrigo, int valign, int halign, String text) {
    // setText clears derivedFont, so paint lays out again for the new text.
    setText(text);
    paint(g2, fgc, bgc, xOrigo, yOrigo, valign, halign);
  }

  public Font getFont() {
    if (derivedFont == null)
      layout();
    return derivedFont;
  }

  public float getRotation() {
    return rotation;
  }

  public String getText() {
    return text;
  }

  public void setFont(Font font) {
    this.font = font;
    derivedFont = null;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
    derivedFont = null;
  }

  public void setText(String text) {
    this.text = text;
    derivedFont = null;
  }

  public static Rectangle2D unionRect(Rectangle2D rect, Rectangle2D rect2) {
    // With no rect, a copy of rect2 is returned, so union calls that later grow the result in
    // place leave rect2 unchanged; otherwise rect itself is grown and returned.
    if (rect == null)
      return rect2 != null ? new Rectangle2D.Double(rect2.getX(), rect2.getY(), rect2.getWidth(), rect2.getHeight()) : null;
    else if (rect2 == null)
      return rect;
    else {
      rect.add(rect2);
      return rect;
    }
  }

  public static Rectangle2D getTextBounds(String text, Font font, FontRenderContext renderContext, int flags) {
    if (text == null || font == null)
      return null;
    else if (font.getSize2D() < 1 || text.length() == 0)
      return new Rectangle2D.Double(0, 0, 0, 0);
    else {
      Rectangle2D rect = null;
      // flags picks the measure: 1 logical bounds, 2 visual (ink) bounds, 3 to 5 visual bounds
      // with the height replaced by one glyph's height, anything else the font's string bounds.
      switch (flags) {
        case 1:
          rect = font.createGlyphVector(renderContext, text).getLogicalBounds();
          break;
        case 2:
          rect = font.createGlyphVector(renderContext, text).getVisualBounds();
          break;
        case 3:
        case 4:
        case 5:
          GlyphVector gv = font.createGlyphVector(renderContext, text);
          Rectangle2D ink = gv.getVisualBounds();
          // Heights of the visible glyphs, sorted
          List list = new ArrayList();
          for (int i = 0; i < gv.getNumGlyphs(); i++) {
            GlyphMetrics metrics = gv.getGlyphMetrics(i);
            if (!metrics.isWhitespace()) {
              Double d = new Double(metrics.getBounds2D().getHeight());
              list.add(d);
            }
          }
          Collections.sort(list);
          // 3: median height, 5: largest height, otherwise smallest height
          int i = 0;
          // With glyph heights sorted as 5, 7, 9, flags 3 takes index 1 (7), 5 takes the last (9)
          // and 4 takes the first (5).
          if (flags == 3)
            i = list.size() / 2;
          else if (flags == 5)
            i = list.size() - 1;
          double h = ink.getHeight();
          // Text of only whitespace leaves the list empty; the failed get is caught and the ink
          // height is kept.
          try {
            h = ((Double)list.get(i)).doubleValue();
          } catch (Exception ex) {
          }
          rect = new Rectangle2D.Double(ink.getX(), ink.getY(), ink.getWidth(), h);
          break;
        default:
          rect = font.getStringBounds(text, renderContext);
      }
      // Grows the result by one unit on every side, so 0,0 40x10 becomes -1,-1 42x12.
      rect.setRect(rect.getX() - 1, rect.getY() - 1, rect.getWidth() + 2, rect.getHeight() + 2);
      return rect;
    }
  }

  public static Rectangle2D unionTextBounds(String text, Font font, FontRenderContext renderContext, int flags, Rectangle2D rect) {
    return unionRect(rect, getTextBounds(text, font, renderContext, flags));
  }

  public Rectangle2D getBounds(int flags) {
    if (derivedFont == null)
      layout();
    // Measured with the possibly shrunk font, without fitScale, rotation or scaling.
    return getMultilineBounds(text, derivedFont, renderContext, flags);
  }

  public static Rectangle2D getMultilineBounds(String text, Font font, FontRenderContext renderContext, int flags) {
    if (text == null || font == null)
      return null;
    else if (font.getSize2D() < 1 || text.length() == 0)
      return new Rectangle2D.Double(0, 0, 0, 0);
    else {
      Rectangle2D rect = null;
      float y = 0;
      String str = text;
      // Each line's bounds are moved down by the summed heights of the lines above and added to
      // the first line's rectangle. For "ab\ncd" with line height 14, the second line is added 14
      // units lower. A trailing '\n' adds an empty line whose zero rectangle extends the union to
      // the point (0, y).
      while (str != null) {
        int i = str.indexOf('\n');
        String str2 = null;
        if (i < 0) {
          str2 = str;
          str = null;
        } else {
          str2 = str.substring(0, i);
          str = str.substring(i + 1);
        }
        LineMetrics metrics = font.getLineMetrics(str2, renderContext);
        Rectangle2D bounds = getTextBounds(str2, font, renderContext, flags);
        if (rect == null)
            rect = bounds;
        else {
          rect.add(bounds.getX(), bounds.getY() + y);
          rect.add(bounds.getMaxX(), bounds.getMaxY() + y);
        }
        y += metrics.getHeight();
      }
      return rect;
    }
  }

  public static Rectangle2D unionMultilineBounds(String text, Font font, FontRenderContext renderContext, int flags, Rectangle2D rect) {
    return unionRect(rect, getMultilineBounds(text, font, renderContext, flags));
  }

}
