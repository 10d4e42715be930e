/*
 * Builds pages from slide elements. Master, layout and parentless notes-master slides become page
 * sections stored on the document by id, and their attribute holder is pushed. Every other slide
 * is built from the page section named by master, indexed by id for notes lookups, numbered, added
 * to the document and pushed. finish pops the node, then either resolves styles for a template
 * holder or returns the slide to the caller.
 */
package com.nortatix.publishor;

public class SlideHandler extends ElementHandlers.BaseElementHandler {

	private final PresentationHandlers handlers;

	public SlideHandler(final PresentationHandlers handlers) {
		handlers.super();
		this.handlers = handlers;
	}

	public String getElementName() {
		return "slide";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		final String slideType = attributes.getValue("slideType");
		final String id = attributes.getValue("id");
		final String master = attributes.getValue("master");
		final String omitMasterGraphics = attributes
				.getValue("omitMasterGraphics");
		final String layoutType = attributes.getValue("layout");

		final PublishDocument doc = context.getDocument();

		// Master pages and layout pages are stored as page sections and used
		// when building normal slides.
		if (slideType != null
				&& (slideType.equals("mainMaster")
						|| slideType.equals("slideMaster")
						|| slideType.equals("slideLayout") || (slideType
						.equals("notesMaster") && master == null))) {

			final PageSection page = new PageSection(id, doc.getHeader(), doc
					.getPage());
			final AttributeHolderImpl slide = new AttributeHolderImpl(2);
			slide.setProperty("id", id);
			slide.setProperty("master", master);
			handlers.applyAttributes(slide, attributes);
			page.setBody(slide);
			doc.putObject(id, page);

			context.push(slide);

		} else {

			// Any slide not matched above lands here, including a notesMaster that names a master.
			// If getObject returns null for the master name, toPdfCell throws
			// NullPointerException.
			final PageSection masterPageSection = doc.getObject(master);
			final Slide slide = masterPageSection.toPdfCell();
			slide.setName(attributes.getValue("notes"));
			slide.setProperty("id", id);

			// Add the slide to an index so we can resolve note page references
			doc.addArea(context, id, slide);

			// When a layout page of type titleSlide is used the master's value
			// should take precedence.
			final String masterName = (String) masterPageSection.getBody()
					.getProperty("master");
			if ("titleSlide".equals(layoutType) && masterName != null)
				slide.setProperty("master", masterName);
			else
				slide.setProperty("master", master);

			handlers.applyAttributes(slide, attributes);

			slide.setPositioned(true);

			// Integer.parseInt throws NumberFormatException for a non-numeric slideNumber.
			final String slideNumber = attributes.getValue("slideNumber");
			if (slideNumber != null)
				slide.setPageNumber(Integer.parseInt(slideNumber));
			// Boolean.valueOf gives false for null or for any text other than true (ignoring
			// case), so the master background stays shown by default.
			if (Boolean.valueOf(omitMasterGraphics).booleanValue())
				slide.setShowBackground(false);
			doc.addSlide(slide);
			doc.touch();

			context.push(slide);
		}
	}

	public LayoutNode finish(final ProcessingContext context) {
		final LayoutNode node = context.pop();
		if (node instanceof AttributeHolderImpl) {
			// resolve the styles
			final PublishDocument doc = context.getDocument();
			doc.resolveStyles();
			return null;
		}
		return node;
	}

}
