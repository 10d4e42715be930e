package com.nortatix.publishor;

public class BodyHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public BodyHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "body";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		final Length2 width = new Length2(attributes.getValue("pageWidth"));
		final Length2 height = new Length2(attributes.getValue("pageHeight"));

		final PublishDocument doc = context.getDocument();
		doc.setHeader(width);
		doc.setPage(height);

	}
}
