/*
 * Resolves style properties by layering a delta specification over a reference specification. Each
 * getter asks the delta first and falls back to the reference only when the delta yields null, so
 * it returns null when both layers are absent or unset. Getters that take a parent pass null to
 * the delta and hand the caller's parent to the reference style. They ask the parent directly only
 * when there is no reference style. Attribute output and the debug string visit both layers, while
 * the base value comes from the reference alone.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * A complex stylistic formatting object.
 * The style is represented as a difference from a reference style:
 * values come from the delta first, then from the reference style.
 */
public abstract class CompositeStyle extends AbstractStyle {

	// MEMBERS
	/** Specification of delta from reference style */
	public SizeSpecification delta;

	/** The reference style: the parent given to the constructor. */
	public SizeSpecification referenceStyle = parent;

	// CONSTRUCTORS

	public CompositeStyle(SizeSpecification parent, SizeSpecification snip) {
		// Field initializers, including the one for referenceStyle, run after this call returns,
		// so referenceStyle holds whatever the inherited parent field contains once the superclass
		// constructor finishes.
		super(parent);
		this.delta = snip;
	}
	// ACCESSORS

	public Byte getMode() {
		// The delta wins whenever it returns non-null: a delta mode of null with a reference mode
		// of 3 gives 3, while a delta mode of 1 gives 1 whatever the reference holds.
		Byte value = delta != null ? delta.getMode() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.getMode();
		return value;
	}

	public Number resolveLength(float base) {
		// The same base goes to both layers, so a length from either layer is resolved against the
		// caller's base.
		Number value = delta != null ? delta.resolveLength(base) : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.resolveLength(base);
		return value;
	}

	// Add attributes of reference style, then of delta
	public void addAttributes(SaxAttributes atts) throws SAXException {
		// Reference attributes are added before the delta's, so the delta's entries come last in
		// atts; how a repeated attribute is treated depends on SaxAttributes.
		if (referenceStyle != null)
			referenceStyle.addAttributes(atts);
		if (delta != null)
			delta.addAttributes(atts);
	}

	/**
	 * Return block height, resolved against parent when not set.
	 */
	public Number getBlockHeight(SizeSpecification parent) {
		// The delta is asked with a null parent so it reports only its own height, and resolution
		// against the caller's parent is left to the reference style or to the parent itself.
		Number value = delta != null ? delta.getBlockHeight((SizeSpecification)null) : null;
        if (value == null) {
			// The parent is consulted directly only when there is no reference style, and then
			// again with a null parent argument.
			if (referenceStyle != null)
				value = referenceStyle.getBlockHeight(parent);
			else if (parent != null)
				value = parent.getBlockHeight((SizeSpecification)null);
		}
        return value;
    }

	public Number getLength() {
		Number value = delta != null ? delta.getLength() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.getLength();
		return value;
	}

	public Byte getUnit() {
		Byte value = delta != null ? delta.getUnit() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.getUnit();
		return value;
	}

	public Boolean isFixed() {
		Boolean value = delta != null ? delta.isFixed() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.isFixed();
		return value;
	}

	/**
	 * A base set on the delta is ignored, and null comes back when there is no reference style.
	 */
	public Number getBase() {
		// Taken from reference style only
		return referenceStyle != null ? referenceStyle.getBase() : null;
	}

	public Number getMinimum() {
		Number value = delta != null ? delta.getMinimum() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.getMinimum();
		return value;
    }

	public Number getMaximum() {
		Number value = delta != null ? delta.getMaximum() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.getMaximum();
		return value;
    }

	public Integer getLineCount(SizeSpecification parent) {
		// Same layering as getBlockHeight: a null delta count, no reference style and a parent
		// reporting 2 lines give 2.
		Integer value = delta != null ? delta.getLineCount(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.getLineCount(parent);
			else if (parent != null)
				value = parent.getLineCount(null);
		}
		return value;
	}

	/**
	 * Return character height, resolved against parent when not set.
	 */
	public Integer getCharacterHeight(SizeSpecification parent) {
		Integer value = delta != null ? delta.getCharacterHeight(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.getCharacterHeight(parent);
			else if (parent != null)
				value = parent.getCharacterHeight(null);
		}
		return value;
	}

	public Byte getCharacterUnit(SizeSpecification parent) {
		Byte value = delta != null ? delta.getCharacterUnit(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.getCharacterUnit(parent);
			else if (parent != null)
				value = parent.getCharacterUnit(null);
		}
		return value;
	}

	public Number getValue() {
		Number value = delta != null ? delta.getValue() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.getValue();
		return value;
	}

	public Boolean isRelative() {
		Boolean value = delta != null ? delta.isRelative() : null;
		if (value == null && referenceStyle != null)
			value = referenceStyle.isRelative();
		return value;
	}

	/**
	 * Return boolean state
	 */
	public Boolean isAutoWidth(SizeSpecification parent) {
		// Boolean.FALSE from the delta is a real answer and stops the fallback; only null moves on
		// to the reference style or the parent.
		Boolean value = delta != null ? delta.isAutoWidth(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.isAutoWidth(parent);
			else if (parent != null)
				value = parent.isAutoWidth(null);
		}
		return value;
	}

	/**
	 * Return boolean state
	 */
	public Boolean isAutoHeight(SizeSpecification parent) {
		Boolean value = delta != null ? delta.isAutoHeight(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.isAutoHeight(parent);
			else if (parent != null)
				value = parent.isAutoHeight(null);
		}
		return value;
	}

	/**
	 * Return boolean state
	 */
	public Boolean isWrapped(SizeSpecification parent) {
		Boolean value = delta != null ? delta.isWrapped(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.isWrapped(parent);
			else if (parent != null)
				value = parent.isWrapped(null);
		}
		return value;
	}

	/**
	 * Return boolean state
	 */
	public Boolean isClipped(SizeSpecification parent) {
		Boolean value = delta != null ? delta.isClipped(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.isClipped(parent);
			else if (parent != null)
				value = parent.isClipped(null);
		}
		return value;
	}

	/**
	 * Return boolean state
	 */
	public Boolean isScalable(SizeSpecification parent) {
		Boolean value = delta != null ? delta.isScalable(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.isScalable(parent);
			else if (parent != null)
				value = parent.isScalable(null);
		}
		return value;
	}

	/**
	 * Return boolean state
	 */
	public Boolean isInherited(SizeSpecification parent) {
		Boolean value = delta != null ? delta.isInherited(null) : null;
		if (value == null) {
			if (referenceStyle != null)
				value = referenceStyle.isInherited(parent);
			else if (parent != null)
				value = parent.isInherited(null);
		}
		return value;
	}

	// PUBLIC
	/**
	 * Return string representation - for debugging.
	 */
	public String toString() {
		// The delta is written before the reference, the reverse of the addAttributes order, and
		// either part is left out when its field is null.
		StringBuffer buff = new StringBuffer();
		buff.append("<compositeStyle>");
		if (delta != null) {
			buff.append("<deltaStyle>");
			buff.append(delta.toString());
			buff.append("</deltaStyle>");
		}
		if (referenceStyle != null) {
			buff.append("<referenceStyle>");
			buff.append(referenceStyle.toString());
			buff.append("</referenceStyle>");
		}
		buff.append("</compositeStyle>");
		return buff.toString();
	}
}
