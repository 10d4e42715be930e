/*
 * Reads the body element's pageWidth and pageHeight attributes as lengths and stores them on the
 * context's document, where the slide and notes handlers read them back to size each page section.
 */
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

		final MutableLength width = new MutableLength(attributes.getValue("pageWidth"));
		final MutableLength height = new MutableLength(attributes.getValue("pageHeight"));

		final PublishDocument doc = context.getDocument();
		// The width goes in through setHeader and the height through setPage, and PageSection
		// constructors elsewhere read them back in that order.
		doc.setHeader(width);
		doc.setPage(height);

	}
}
