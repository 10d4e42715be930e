/*
 * Measures the bounds of a string in a given font, returning an empty rectangle at the origin when
 * the font is null.
 */
package com.nortatix.publishor;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class FontBounds
{
  private Font  font;

  private FontRenderContext  renderContext;

  private float  scale;

  public FontBounds(Font font) {
    super();
    this.font = font;
    // Scale is the font size over 100; a 12-point font gives 0.12, so the render context is scaled
    // by about 8.33 and the measured bounds are multiplied back by 0.12.
    this.scale = (font==null) ? 0 : font.getSize2D()/100;
    float  reciprocal = 1/scale;
    AffineTransform  transform = AffineTransform.getScaleInstance(reciprocal,reciprocal);
    renderContext = new FontRenderContext(transform,false,true);
  }

  public Rectangle2D measure(String text) {
    Rectangle2D  bounds;
    if(font != null) {
      bounds = font.getStringBounds(text,renderContext);
      bounds.setRect(scale*bounds.getX(),scale*bounds.getY(),scale*bounds.getWidth(),scale*bounds.getHeight());
    }
    else {
      bounds = new Rectangle2D.Float(0f,0f,0f,0f);
    }
    return bounds;
  }

}
