/*
 * Turns an imageArea element into a positioned layout node, attaches it to the current context
 * node and pushes it so nested elements land inside it; finish pops it again. With a src attribute
 * the node is a box holding the rendered source; without one it is an external graphic labelled by
 * the id and mime attributes. Inside a notes page both process and finish do nothing, which keeps
 * the push and pop balanced.
 */
package com.nortatix.publishor;

public class ImageAreaHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public ImageAreaHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "imageArea";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		// We do not honor the coordinates in a notes page
		if (context.getCurrent() instanceof NotesNode)
			return;

		// Get the image dimensions
		final MutableLength left = new MutableLength(attributes.getValue("x"));
		final MutableLength top = new MutableLength(attributes.getValue("y"));
		final MutableLength imageWidth = new MutableLength(attributes.getValue("width"));
		final MutableLength imageHeight = new MutableLength(attributes.getValue("height"));

		LayoutNode image = null;
		ImageInfo info = null;
		if (attributes.hasAttribute("src")) {
			final BoxSpacing box = new BoxSpacing(null, left, top,
					imageWidth, imageHeight);
			final String rotateArea = attributes.getValue("rotateArea");
			box.setValueFromString(rotateArea);
			image = box;

			// The src value is read as an object rather than text, and the cast throws
			// ClassCastException if it is not a Renderable.
			final Renderable source = (Renderable) attributes
					.getValueByName("src");
			final RenderableContent contents = new RenderableContent(image,
					source);
			image.addChild(contents);
		} else {
			// Build a paintable image with the id as label
			final String id = attributes.getValue("id");
			final String mime = attributes.getValue("mime");
			info = new ImageInfo(id, -1.0f, -1.0f, mime, false);
			final PaintableWrapper paintable = new PaintableWrapper(info);
			image = new ExternalGraphic(paintable);
			image.setLeftOverride(left);
			image.setTopOverride(top);
			image.setWidthOverride(imageWidth);
			image.setHeightOverride(imageHeight);
			image.setPositioned(true);

		}

		handlers.applyAttributes(image, attributes);
		final LayoutNode current = context.getCurrent();
		current.addChild(image);

		context.push(image);
	}

	public LayoutNode finish(final ProcessingContext context) {
		// We do not honor the coordinates in a notes page
		if (!(context.getCurrent() instanceof NotesNode)) {
			context.pop();
		}

		return null;
	}
}
