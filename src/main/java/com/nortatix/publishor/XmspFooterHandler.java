/*
 * Handles the footer element as an empty element whose process does nothing and whose finish
 * returns null, so footers add no layout node.
 */
package com.nortatix.publishor;

public class XmspFooterHandler extends ElementHandlers.EmptyElementHandler {

	private final PresentationHandlers handlers;

	public XmspFooterHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "footer";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {
	}

	public LayoutNode finish(final ProcessingContext context) {
		return null;
	}
}
