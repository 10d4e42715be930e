/*
 * Applies paragraph attributes to the box element on top of the context: it hides the box when it
 * is marked empty and turns spaceBefore and spaceAfter into top and bottom margins.
 */
package com.nortatix.publishor;

public class PAttributesHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public PAttributesHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "pAttributes";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		// The cast throws ClassCastException unless a paragraph box is on top of the context.
		final BoxElement box = (BoxElement) context.getCurrent();

		// Hide the empty paragraph
		final String empty = attributes.getValue("empty");
		if (empty != null && empty.equals("true"))
			box.setProperty("visibility", "hidden");

		final String spaceBefore = attributes.getValue("spaceBefore");
		// Either spacing value also clears any height override on the box.
		if (spaceBefore != null) {
			box.setLength("margin-top", spaceBefore);
			box.setHeightOverride((MutableLength) null);
		}

		final String spaceAfter = attributes.getValue("spaceAfter");
		if (spaceAfter != null) {
			box.setLength("margin-bottom", spaceAfter);
			box.setHeightOverride((MutableLength) null);
		}
	}
}
