package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class BoxSpacing extends LayoutNode {
	
	public Number value;
	
	public BoxSpacing(CssRule style, Length2 left, Length2 top, Length2 width, Length2 height) {
		super(style);
		setLeftOverride(left);
		setTopOverride(top);
		setWidthOverride(width);
		setHeightOverride(height);
		setPositioned(true);
	}
	
    public void accept(StyleVisitor visitor) throws TransformerException {

		if (visitor.canVisitBoxSpacing(this)) {
	        acceptChildren(visitor);
            visitor.visitBoxSpacing(this);
		}

    }
    
    public Length2 computeHeight() {
    	return heightOverride;
    }
	
    public Length2 computeLeft() {
    	return leftOverride;
   }
    
    public Length2 computeTop() {
    	return topOverride;
    }
    
    public Length2 computeWidth() {
    	return widthOverride;
    }

	public Number getValue() {
		return value;
	}
	
	public void setValue(Number value) {
		this.value = value;
	}
	
	public void setValueFromString(String str) {
		if (str != null) {
			value = new Double(str);
		}
	}
	
	public void addValue(String str) {
		if (str != null) {
			if (value == null) setValueFromString(str);
			else {
				double val =  value.doubleValue();
				val += Double.parseDouble(str);
				value = new Double(val);
			}
		}
	}

}
