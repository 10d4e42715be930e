/*
 * A positioned layout node whose position and size are the lengths passed to its constructor, plus
 * an optional number that can be set, parsed or summed from strings.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class BoxSpacing extends LayoutNode {
	
	public Number value;
	
	public BoxSpacing(CssRule style, MutableLength left, MutableLength top, MutableLength width, MutableLength height) {
		super(style);
		setLeftOverride(left);
		setTopOverride(top);
		setWidthOverride(width);
		setHeightOverride(height);
		setPositioned(true);
	}
	
    public void accept(StyleVisitor visitor) throws TransformerException {

		if (visitor.canVisitBoxSpacing(this)) {
	        // Children come first, so the visitor sees this node only after its whole subtree.
	        acceptChildren(visitor);
            visitor.visitBoxSpacing(this);
		}

    }
    
    public MutableLength computeHeight() {
    	return heightOverride;
    }
	
    public MutableLength computeLeft() {
    	return leftOverride;
   }
    
    public MutableLength computeTop() {
    	return topOverride;
    }
    
    public MutableLength computeWidth() {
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
	
	/**
	 * Sums into the current value, e.g. 2.5 plus "1.5" gives 4.0; when no value is set yet, the
	 * string is simply parsed.
	 */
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
