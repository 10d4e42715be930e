/*
 * Handles shapeArea exactly like imageArea: process delegates to the inherited version and finish
 * is inherited, so the notes-page and push/pop rules are the same.
 */
package com.nortatix.publishor;

public class ShapeAreaHandler extends ImageAreaHandler {

	private final PresentationHandlers handlers;

	public ShapeAreaHandler(final PresentationHandlers handlers) {
		super(handlers);
		this.handlers = handlers;
	}

	public String getElementName() {
		return "shapeArea";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {
		super.process(context, attributes);
	}

}
