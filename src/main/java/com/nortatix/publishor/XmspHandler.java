/*
 * Handles the xmsp root element: process pushes a new PublishDocument onto the context and finish
 * pops it, so all nested element handling happens between the two.
 */
package com.nortatix.publishor;

public class XmspHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public XmspHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "xmsp";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		// Push a new document
		final PublishDocument book = new PublishDocument();
		context.push(book);
	}

	public LayoutNode finish(final ProcessingContext context) {
		context.pop();

		return null;
	}

}
