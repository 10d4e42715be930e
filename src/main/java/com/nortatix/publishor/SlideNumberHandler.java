/*
 * For a slideNumber element, appends a new XmlObject to the current context node; nothing is
 * pushed, so later siblings attach to the same parent.
 */
package com.nortatix.publishor;

public class SlideNumberHandler extends ElementHandlers.TextElementHandler {

	private final PresentationHandlers handlers;

	public SlideNumberHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "slideNumber";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {
		final XmlObject slideNumber = new XmlObject();
		final LayoutNode current = context.getCurrent();
		current.addChild(slideNumber);
	}
}
