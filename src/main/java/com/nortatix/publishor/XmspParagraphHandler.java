/*
 * Builds a paragraph box for each p element and pushes it so its content lands inside; finish pops
 * it and attaches it to its parent. The style is looked up under the master name of the nearest
 * numbered ancestor joined to the style attribute. Paragraphs in pageTitle or title areas become
 * indexed elements. List labels, either text or images, are built here and left in the context's
 * pendingLabel.
 */
package com.nortatix.publishor;

public class XmspParagraphHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public XmspParagraphHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "p";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		// Get the name of the master page this paragraph belongs to
		String master = "";
		final PageNode pageStart = context.getCurrent().findNumberedAncestor();
		if (pageStart != null)
			master = (String) pageStart.getProperty("master");
		// A page without a master property, or no numbered ancestor at all, leaves the prefix
		// empty, so only the bare style name is looked up.
		if (master == null)
			master = "";

		// Apply the style
		final String styleName = attributes.getValue("style");
		final CssRule styleRule = context.getDocument().getStyle(
				master + styleName);

		// Paragraphs of title areas become indexed paragraphs
		final String areaType = (String) context.getCurrent().getProperty(
				"-nortatix-area-type");
		BoxElement para = null;
		if (areaType != null
				&& (areaType.equals("pageTitle") || areaType.equals("title")))
			para = new IndexedElement(0, styleRule);
		else
			para = new BoxElement(styleRule);
		handlers.applyAttributes(para, attributes);

		// Line spacing
		final String spacing = attributes.getValue("lineSpacing");
		if (spacing != null) {
			String spacingMode = attributes.getValue("lineSpacingMode");
			if (spacingMode == null)
				spacingMode = "scale";
			// In exactly mode the value is kept as a length; in any other mode it becomes a
			// unitless factor, and a value of 1 is skipped. For example, lineSpacing 1.5 gives a
			// line-height of 1.5 with an empty unit.
			if (spacingMode.equals("exactly"))
				para.setProperty("line-height", new MutableLength(spacing));
			else if (!spacing.equals("1")) {
				para.setProperty("line-height", new MutableLength(Float
						.parseFloat(spacing), ""));
			}
		}

		// List control
		final Object list = attributes.getValueByName("label");
		// A label value makes this a list item: leftIndent becomes the left margin and a label
		// node is prepared.
		if (list != null) {
			para.setProperty("margin-left", new MutableLength(attributes
					.getValue("leftIndent")));
			StyleElement label = null;
			if (list instanceof PaintableWrapper) {
				final PaintableWrapper wrapper = (PaintableWrapper) list;
				final DrawableImage image = wrapper.getContent();
				final String labelWidth = attributes.getValue("labelWidth");
				// An image label needs both image content and a labelWidth; otherwise the label is
				// an empty StyleElement.
				if (image == null || labelWidth == null)
					label = new StyleElement();
				else {
					ImageInfo info = null;
					if (attributes.hasAttribute("src"))
						label = new ExternalGraphic(wrapper);
					else {
						// Build a paintable image with the id as label
						final String id = image.getLabel();
						final String mime = attributes.getValue("mime");
						info = new ImageInfo(id, -1.0f, -1.0f, mime, false);
						final PaintableWrapper paintable = new PaintableWrapper(
								info);
						label = new ExternalGraphic(paintable);
					}

					final MutableLength labelWidthLength = new MutableLength(labelWidth);
					label.setHeightOverride(labelWidthLength);
					label.setWidthOverride(labelWidthLength);
				}
			} else {
				// A non-image label becomes text taken from its toString value, with font, size
				// and color from the label attributes.
				label = new StyleElement();
				final String labelValue = list.toString();
				label.setFont(attributes.getValue("labelFont"), attributes
						.getValue("labelSize"), null, attributes
						.getValue("smallCaps"), null);
				label.setColor("color", attributes.getValue("labelColor"));
				label.setProperty("font-family", attributes
						.getValue("labelFont"));
				label.setProperty("font-size", new MutableLength(attributes
						.getValue("labelSize")));
				label.addChild(new XmlLabel(labelValue));
			}
			// The label is not added to the paragraph here; it is left on the context's
			// pendingLabel field.
			context.pendingLabel = label;
		}

		context.push(para);
	}

	public LayoutNode finish(final ProcessingContext context) {
		// The cast assumes the popped node is the paragraph pushed by process.
		final BoxElement para = (BoxElement) context.pop();

		// Add the finished paragraph to its parent and always return null
		context.getCurrent().addChild(para);
		return null;
	}

}
