/*
 * Names a line's pattern, maps it to one of three shared one-unit-wide strokes, and writes its CSS
 * with an extra width entry.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.awt.BasicStroke;

public class LineStyle extends StyleElement {

    
   	public static final String STYLE_DOTS = "dots";
	public static final String STYLE_NONE = "none";
    public static final String STYLE_DOTTED = "dotted";
    public static final String STYLE_DASHED = "dashed";
    public static final String STYLE_SOLID = "solid";

	public static final BasicStroke SOLID_STROKE = 
        new BasicStroke(1.0f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,10.0f);
	/**
	 * Butt caps keep the pattern exact: 4 units drawn, 2 skipped, repeating.
	 */
	public static final BasicStroke DASHED_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	    BasicStroke.JOIN_MITER, 10.0f,
		    new float[] {4.0f, 2.0f}, // alternating dash and gap lengths
	    0.0f);
    /**
     * 1 unit drawn and 2 skipped gives the dotted look.
     */
    public static final BasicStroke DOTTED_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	    BasicStroke.JOIN_MITER, 10.0f,
		    new float[] {1.0f, 2.0f}, // alternating dash and gap lengths
	    0.0f);

	public String defaultStyle = STYLE_DOTS;
	
    /**
     * Starts as none, so toStroke gives null until a style is set.
     */
    public String style = STYLE_NONE;
    
    public void setStyle(String s) {
        style = s;
    }

    public String getStyle() {
        return style;
    }
    
    public void accept(StyleVisitor visitor) throws TransformerException {
        // A leaf with no children, so the visitor only enters and leaves it.
        visitor.enterLineStyle(this);
        visitor.leaveLineStyle(this);
    }
    
    public BasicStroke toStroke() {
		BasicStroke stroke = null;
		String style = getStyle();
        // Values other than dotted, dashed and solid, null included, leave the stroke null.
        if (!STYLE_NONE.equals(style)) { // Anything else implies some style
			if (STYLE_DOTTED.equals(style)) {
				stroke = DOTTED_STROKE;
			} else if (STYLE_DASHED.equals(style)) {
				stroke = DASHED_STROKE;
			} else if (STYLE_SOLID.equals(style)) {
				stroke = SOLID_STROKE;
			}
		}
		return stroke;
    }
    
    public String toCss(String pxiToPoint) {

		String css = super.toCss(pxiToPoint);
		MutableLength width = computeWidth();
		if (width != null) {
			// A null parent result becomes empty so the width entry, "width:" plus the length's
			// text and ";", can still be appended.
			if (css == null) css = new String("");
			css += new StringBuffer().append("width").append(":").append(width.toString()).append(";").toString();
		}
        return css;
    }
}
