/*
 * Extends BaseRecord, built from the type, sources, factory and layout, with a Renderable held in
 * the public element field.
 */
package com.nortatix.publishor;

public class TypedElement extends BaseRecord {
	public Renderable element;

	public TypedElement(String type,
						RandomAccessSource source,
						RandomAccessSource fallback,
						ElementFactory elementFactory,
						ImageLayout imageLayout,
						Renderable r
	) {
		super(type, source, fallback, elementFactory, imageLayout);
		element = r;
	}

	public Renderable getElement() {
		return element;
	}
}
