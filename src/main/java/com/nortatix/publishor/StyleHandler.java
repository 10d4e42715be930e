/*
 * Turns a style element into a CSS rule and stores it on the document under a name prefixed with
 * the id of the current context node.
 */
package com.nortatix.publishor;

public class StyleHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public StyleHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "style";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		String id = (String) context.getCurrent().getProperty("id");
		if (id == null)
			id = "";
		final String parentName = attributes.getValue("parent");
		final String styleName = attributes.getValue("name");
		// With id s1 and name foo, the rule is stored as s1foo, and its parent name is also
		// prefixed with s1.
		final CssRule rule = new CssRule(id + styleName, id + parentName);
		handlers.applyAttributes(rule, attributes);

		final PublishDocument doc = context.getDocument();
		doc.putStyle(id + styleName, rule);
	}
}
