package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * An object that can be visited<br>
 */
public class VisitableTransformer extends BoxElement {

	/**
	 * Construct with no parent rule.<br>
	 */
	public VisitableTransformer() {
		this((CssRule) null);
	}

	/**
	 * Construct with specified filiation.<br>
	 * @param parentRule this instance parent rule
	 */
	public VisitableTransformer(CssRule parentRule) {
		super(parentRule);
	}

	/**
	 * Construct by copying source.<br>
	 * @param source Object to copy
	 */
	public VisitableTransformer(VisitableTransformer source) {
		super(source);
	}

	// PUBLIC METHODS -------------------------------------------------------
	/**
	 * Call endXXX then visit for transform style element
	 */
	public void accept(StyleVisitor visitor) throws TransformerException {
		// endVisitTransformer runs before the children and visitTransformer after them. Visitors
		// therefore see the end call first, and changing the order changes what they see.
		visitor.endVisitTransformer(this);
		acceptChildren(visitor);
		visitor.visitTransformer(this);
	}
}
