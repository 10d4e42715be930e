/*
 * Handles the colors element with a process step that leaves both the context and the document
 * unchanged.
 */
package com.nortatix.publishor;

public class ColorsHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public ColorsHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "colors";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

	}
}
