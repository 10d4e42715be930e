/*
 * A box element that carries a mode (see the MODE constants), a name, its document and a map of
 * CSS rules keyed by Pair. The map is only created on the first putAttribute, so getAttributes
 * returns null until then. In accept, the visitor decides whether the children are visited, and
 * the holder itself is visited last in either case.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.HashMap;
import java.util.Map;

public class AttributeHolderImpl extends BoxElement {
	public static final int MODE_NONE = 0;
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;

	public Map attributes;
	public int mode;
	public String name;
	public PublishDocument document;

	public AttributeHolderImpl(int mode) {
		this.mode = mode;
	}

	public AttributeHolderImpl(AttributeHolderImpl node) {
		super(node);
		this.mode = node.mode;
		// The entries are copied into a new HashMap, so later puts on either holder stay separate,
		// but both holders share the same keys and rules.
		this.attributes = node.attributes == null ? null : new HashMap(node.attributes);
		this.name = node.name;
		this.document = node.document;
	}

	public Map getAttributes() {
		return attributes;
	}
	
	public int getMode() {
		return mode;
	}

	public void putAttribute(Pair key, CssRule value) {
		if (attributes == null)
			attributes = new HashMap();

		attributes.put(key, value);
	}

	public void accept(StyleVisitor v) throws TransformerException {
		if (v.canVisitAttributeHolder(this))
			acceptChildren(v);

		v.visitAttributeHolder(this);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDocument(PublishDocument document) {
		this.document = document;
	}
}
