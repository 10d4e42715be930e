/*
 * Handles the tabStopSet element with a process step that changes neither the context nor the
 * document, so no layout node results from it.
 */
package com.nortatix.publishor;

public class TabStopSetHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public TabStopSetHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "tabStopSet";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

	}

}
