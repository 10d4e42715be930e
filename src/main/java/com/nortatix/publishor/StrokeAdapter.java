/*
 * Presents a DashedStroke as a StrokeStyle: its width and CSS style are passed to the superclass,
 * and getStroke hands back the dashed stroke itself.
 */
package com.nortatix.publishor;

import java.awt.Stroke;

public class StrokeAdapter extends StrokeStyle {
  public DashedStroke stroke2; 

  public StrokeAdapter(DashedStroke stroke, ColorValue colorValue) {
	super (new MutableLength(stroke.getWidth()), colorValue, stroke.getCssStyle() );
    this.stroke2 = stroke;
  }  
  
  public Stroke getStroke() {
    return stroke2;
  }

}
