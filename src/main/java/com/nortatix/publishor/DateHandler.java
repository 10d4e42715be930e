/*
 * Handles the date element as an empty element: process changes nothing and finish returns null,
 * so no layout node is produced for it.
 */
package com.nortatix.publishor;

public class DateHandler extends ElementHandlers.EmptyElementHandler {

	private final PresentationHandlers handlers;

	public DateHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "date";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {
	}

	public LayoutNode finish(final ProcessingContext context) {
		return null;
	}
}
