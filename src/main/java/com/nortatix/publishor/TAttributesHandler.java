/*
 * Reads the x0 attribute as an angle and, when the current node is a BoxSpacing and the angle is
 * nonzero, stores it as the node's extent length.
 */
package com.nortatix.publishor;

public class TAttributesHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public TAttributesHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "tAttributes";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {
		final String x0 = attributes.getValue("x0");

		if (x0 != null) {
			final LayoutNode boxNode = context.getCurrent();
			if (boxNode instanceof BoxSpacing && x0 != null) {
				float angle = 0.0f;
				// Unparseable text falls back to 0, which the next check treats like a missing
				// angle, so x0 of abc leaves the node unchanged.
				try {
					angle = Float.parseFloat(x0);
				} catch (final NumberFormatException e) {
					angle = 0.0f;
				}
				if (angle != 0.0f) {
					final MutableLength length = new MutableLength(angle);
					boxNode.setExtent(length);
				}
			}
		}
	}
}
