/*
 * Collects strings in a list that is created on the first add. Until then getItems returns null
 * and getItem returns null instead of throwing. Visitors reach it through accept.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.ArrayList;
import java.util.List;

public class StringCollector extends FormField {
	// Instance fields
	public List items; // of strings

	public void add(String item) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.add(item);
	}

	public List getItems() {
		return this.items;
	}

	public String getItem(int index) {
		return this.items != null ? (String) this.items.get(index) : null;
	}

	// --------------------
	// Inherited interfaces
	// --------------------

	public void accept(StyleVisitor v) throws TransformerException {
		v.visitStringCollector(this);
	}
}
