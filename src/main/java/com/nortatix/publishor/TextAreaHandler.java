package com.nortatix.publishor;

import java.util.Map;

public class TextAreaHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public TextAreaHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	/**
	 * Looks up the property value with the specified name in the rule.
	 * 
	 * @param name
	 *            the name of the property
	 * @param rule
	 *            the rule to lookup, may be null
	 */
	private MutableLength lookupMasterValue(final String name, final CssRule rule) {
		// A null rule or an absent property gives null; a value that is not a MutableLength makes
		// the cast throw.
		MutableLength val = null;
		if (rule != null)
			val = (MutableLength) rule.getProperty(name);
		return val;
	}

	/**
	 * Looks up the named property in the page object rules of the holder. If
	 * nothing is found there, the lookup continues in the body of the holder's
	 * master page.
	 * 
	 * @param doc
	 *            the document
	 * @param name
	 *            the name of the property
	 * @param slide
	 *            the holder with the page objects
	 * @param style
	 *            the key of the page object rule
	 * @param goUp
	 *            whether the generic rules are also tried
	 */
	private MutableLength findMasterValue(final PublishDocument doc,
			final String name, final AttributeHolderImpl slide,
			final Pair style, final boolean goUp) {
		// Lookup order for style (mastertitle, 2): (mastertitle, 2), (masterobject, 2), then with
		// goUp (mastertitle, null) and (masterobject, null), then the master's body.
		MutableLength val = null;

		final Map attributes = slide.getAttributes();

		if (attributes != null) {
			// look up the style name
			val = lookupMasterValue(name, (CssRule) attributes.get(style));
			if (val == null)
				val = lookupMasterValue(name, (CssRule) attributes
						.get(new Pair("masterobject", style.getSecond())));

			if (val == null && goUp) {
				val = lookupMasterValue(name, (CssRule) attributes
						.get(new Pair(style.getFirst(), null)));

				// look up the master object
				if (val == null) {
					val = lookupMasterValue(name, (CssRule) attributes
							.get(new Pair("masterobject", null)));
				}
			}
		}

		if (val == null) {
			// Look up the tree until there are no more masters
			final String master = (String) slide.getProperty("master");
			if (master != null) {
				final PageSection page = doc.getObject(master);
				if (page != null) {
					final AttributeHolderImpl body = page.getBody();
					// Masters further up always try the generic rules; recursion ends at a holder
					// without master or at an unknown section.
					if (body != null)
						val = findMasterValue(doc, name, body, style, true);
				}
			}
		}

		return val;
	}

	private MutableLength resolveAreaValue(final ProcessingContext context,
			final String name, final SaxAttributes saxAttributes,
			final String template, final String index) {
		MutableLength length = null;
		final String xx = saxAttributes.getValue(name);
		// Master values are sought only when the attribute is missing and both template and index
		// are given.
		if (xx == null && template != null && index != null) {
			// look in the master slides for the attributes if the value is null
			length = null;
			// E.g. template Title with index 2 looks up (mastertitle, 2).
			final String styleName = "master" + template.toLowerCase();
			final LayoutNode current = context.getCurrent();
			if (current instanceof Slide) {
				final Slide slide = (Slide) current;
				final BoxElement background = slide.getBackground();
				if (background instanceof AttributeHolderImpl) {
					final String master = (String) ((AttributeHolderImpl) background)
							.getProperty("master");
					// Generic rules are tried on this holder only when it has no master; otherwise
					// they are reached through the master chain.
					final Pair style = new Pair(styleName, index);
					length = findMasterValue(context.getDocument(), name,
							(AttributeHolderImpl) background, style,
							master == null);
				}
			}
		} else
			length = new MutableLength(xx);

		return length;
	}

	public String getElementName() {
		return "textArea";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		// Apply the style if there is one
		CssRule masterRule = null;
		String template = attributes.getValue("template");
		if (template != null) {
			// Lowercased so keys match; e.g. CenteredTitle uses the master style
			// mastercenteredtitle.
			template = template.toLowerCase();

			final PublishDocument doc = context.getDocument();

			// When the text area is disabled we need to set its style
			final Boolean disabled = Boolean.valueOf(attributes
					.getValue("disabled"));
			// Only a case-insensitive true disables; a disabled area gets no master rule.
			if (disabled.booleanValue()) {
				final CssRule rule = new CssRule(template, null);
				handlers.applyAttributes(rule, attributes);
				// The stored rule keeps every applied attribute except display.
				rule.removeProperty("display");
				doc.putStyle(template, rule);

				// When the current node is a holder set the location on the
				// current node
				final LayoutNode current = context.getCurrent();
				if (current instanceof AttributeHolderImpl) {
					final CssRule disabledRule = new CssRule(template, null);
					final String xx = attributes.getValue("x");
					final String yy = attributes.getValue("y");
					final String width = attributes.getValue("width");
					final String height = attributes.getValue("height");
					if (xx != null)
						disabledRule.setProperty("x", new MutableLength(xx));
					if (yy != null)
						disabledRule.setProperty("y", new MutableLength(yy));
					if (width != null)
						disabledRule.setProperty("width", new MutableLength(width));
					if (height != null)
						disabledRule.setProperty("height", new MutableLength(height));
					// Recorded only when at least one coordinate was given, keyed by template and
					// index.
					if (disabledRule.propertyCount() > 0) {
						final String index = attributes.getValue("index");
						((AttributeHolderImpl) current).putAttribute(new Pair(
								template, index), disabledRule);

						// The first item is added as the master rule if no
						// others are available
						final String master = (String) ((AttributeHolderImpl) current)
								.getProperty("master");
						// On a holder without master, the first disabled rule also fills the
						// (template, null) and (masterobject, null) entries; later ones do not
						// overwrite them.
						if (master == null) {
							final Map map = ((AttributeHolderImpl) current)
									.getAttributes();
							Pair temp = new Pair(template, null);
							final CssRule existingRule = (CssRule) map
									.get(temp);
							if (existingRule == null)
								((AttributeHolderImpl) current).putAttribute(
										temp, disabledRule);

							// Default master object rule
							temp = new Pair("masterobject", null);
							final CssRule existingRule2 = (CssRule) map
									.get(temp);
							if (existingRule2 == null)
								((AttributeHolderImpl) current).putAttribute(
										temp, disabledRule);
						}
					}
				}

			} else {
				final String name = "master" + template;
				masterRule = doc.getStyle(name);

				// Fall back to the title and body styles
				if (masterRule == null) {
					// Only centeredtitle and subtitle have fallbacks; other templates keep a null
					// rule.
					if ("centeredtitle".equals(template))
						masterRule = doc.getStyle("mastertitle");
					else if ("subtitle".equals(template))
						masterRule = doc.getStyle("masterbody");
				}
			}
		}

		final String areaType = attributes.getValue("areaType");
		// Notes areas get the master rule but no coordinates or area type.
		if ("notes".equals(areaType)) {
			// We do not honor the coordinates in a notes page
			final BoxElement notesArea = new BoxElement(masterRule);

			final LayoutNode parent = context.getCurrent();
			parent.addChild(notesArea);
			context.push(notesArea);

		} else {

			final String index = attributes.getValue("index");
			MutableLength xx = resolveAreaValue(context, "x", attributes, template,
					index);
			MutableLength yy = resolveAreaValue(context, "y", attributes, template,
					index);
			MutableLength width = resolveAreaValue(context, "width", attributes,
					template, index);
			MutableLength height = resolveAreaValue(context, "height", attributes,
					template, index);
			// A coordinate found neither in the attributes nor in the masters defaults to 0.
			if (xx == null)
				xx = new MutableLength(0.0f);
			if (yy == null)
				yy = new MutableLength(0.0f);
			if (width == null)
				width = new MutableLength(0.0f);
			if (height == null)
				height = new MutableLength(0.0f);
			final BoxSpacing pageArea = new BoxSpacing(masterRule, xx, yy,
					width, height);

			// Add in the area type
			pageArea.setProperty("-nortatix-area-type", areaType);

			// Honor the rotateArea value of the text area
			String rotateArea = attributes.getValue("rotateArea");
			pageArea.addValue(rotateArea);

			// Applied last, after the area type and rotation.
			handlers.applyAttributes(pageArea, attributes);

			final LayoutNode parent = context.getCurrent();
			parent.addChild(pageArea);
			context.push(pageArea);
		}
	}

	public LayoutNode finish(final ProcessingContext context) {
		// Both branches of process push, so this pop always matches.
		context.pop();

		return null;
	}

}
