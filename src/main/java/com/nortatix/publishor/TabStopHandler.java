/*
 * Handles the tabStop element; process leaves the context and the document unchanged, so this
 * handler adds nothing to the layout tree.
 */
package com.nortatix.publishor;

public class TabStopHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public TabStopHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "tabStop";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

	}
}
