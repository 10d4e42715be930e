package com.nortatix.publishor;

public class FooterHandler extends ElementHandlers.EmptyElementHandler {

	private final PresentationHandlers handlers;

	public FooterHandler(final PresentationHandlers handlers) {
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
