package com.nortatix.publishor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
  * The StrokeStyle class represents the drawing attributes for a given line
  * when rendering a shape, including the stroke {@code width}, {@code color},
  * and {@code styleName}.
  */
public class StrokeStyle {
  /** No stroke exists for the line */
  public static final StrokeStyle NONE;

  /** The line is solid for this line style */
  public static final StrokeStyle SOLID;

  /** A precomputed solid line style */
  public static final BasicStroke solidStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f);

  /** A precomputed dash pattern length */
  public static final float[] dashArray = { 10.0f };

  /** A precomputed dash line style */
  public static final BasicStroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashArray, 0.0f);

  /** A precomputed dot pattern length */
  public static final float[] dotArray = { 2.0f };

  /** A precomputed dotted line style */
  public static final BasicStroke dottedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dotArray, 0.0f);

  /** The width of the stroke */
  public MutableLength width;

  /** The style type of this stroke */
  public String styleName;

  /** The color applied to this stroke */
  public ColorValue color;

  /** A precomputed stroke derived from the width and style attributes */
  public Stroke stroke;

  static {
    // NONE has zero width and the style "none", so its getStroke returns null.
    NONE = new StrokeStyle(MutableLength.ZERO, ColorValue.BLACK, "none");
    SOLID = new StrokeStyle(new MutableLength(1.0f), ColorValue.BLACK, "solid");
  }

  public StrokeStyle(float width, Color color, String styleName) {
    this(new MutableLength(width), new ColorValue(color), styleName);
  }

  public StrokeStyle(MutableLength width, ColorValue color, String styleName) {
    this.width = width;
    this.color = color;
    this.styleName = styleName;
  }

  public ColorValue getColor() {
    return this.color;
  }

  public Stroke getStroke() {
    // The stroke is built once and cached. Later changes to the public width or styleName fields
    // do not update it.
    if (this.stroke == null) {
      // A null or non-positive width, a null style, "none", or an unknown style name all give
      // null. A null result is not cached, so it is recomputed on every call.
      if ((this.width != null) && (this.width.isGreaterThan(0f)) && 
          (this.styleName != null) && (!this.styleName.equals("none"))) {
        if (this.styleName.equals("solid")) {
          // Widths up to 1 share the static 1-unit strokes, so width 0.5 draws at 1.0.
          if (this.width.isGreaterThan(1f)) {
            // Wider solid lines use bevel joins, while the shared solidStroke uses miter joins.
            this.stroke = new BasicStroke(this.width.floatValue(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 10.0f);
          } else {
            this.stroke = solidStroke;
          }
        } else if (this.styleName.equals("dotted")) {
          if (this.width.isGreaterThan(1f)) {
            // The dash and dot lengths stay at 2 and 10 regardless of width.
            this.stroke = new BasicStroke(this.width.floatValue(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dotArray, 0.0f);
          } else {
            this.stroke = dottedStroke;
          }
        } else if (this.styleName.equals("dashed")) {
          if (this.width.isGreaterThan(1f)) {
            this.stroke = new BasicStroke(this.width.floatValue(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashArray, 0.0f);
          } else {
            this.stroke = dashedStroke;
          }
        }
      }
    }
    return this.stroke;
  }

  public String getStyleName() {
    return this.styleName;
  }

  public MutableLength getWidth() {
    return this.width;
  }

  /**
   * Each present field is preceded by a space, so a non-empty result starts with one.
   */
  public String toString() {
    StringBuffer buffer;
    buffer = new StringBuffer();
    if (this.width != null) {
      buffer.append(' ');
      buffer.append(this.width);
    }
    if (this.styleName != null) {
      buffer.append(' ');
      buffer.append(this.styleName);
    }
    if (this.color != null) {
      buffer.append(' ');
      buffer.append(this.color);
    }
    return buffer.toString();
  }

  public boolean equals(Object obj) {
    StrokeStyle style;
    if (obj instanceof StrokeStyle) {
      style = (StrokeStyle)obj;
      // Color, styleName and width must be non-null on this instance. The cached stroke is not
      // compared.
      if (this.color.equals(style.color) && this.styleName.equals(style.styleName) && this.width.equals(style.width)) return true;
      else return false;
    }
    // For a non-StrokeStyle argument this is an identity test, which is always false here.
    return super.equals(obj);
  }

}
