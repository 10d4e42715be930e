/*
 * Handles the field element; both process and characters are empty, so neither the element's
 * attributes nor its character data reach the layout tree.
 */
package com.nortatix.publishor;

public class XmspFieldHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public XmspFieldHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "field";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

	}

	public void characters(final ProcessingContext context,
			final char[] chars, final int start, final int length) {

	}
}
