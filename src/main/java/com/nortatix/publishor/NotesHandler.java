/*
 * Handles a notes element in one of two modes, chosen by slideType. A notesMaster is stored on the
 * document as a page section keyed by id, and its attribute holder is pushed. Any other notes page
 * looks up the slide named by ref and the master page section named by master, builds a notes node
 * from them, adds it to the document and pushes it. finish pops whichever node was pushed, and
 * resolves the document styles after a master.
 */
package com.nortatix.publishor;

public class NotesHandler extends SlideHandler {

	private final PresentationHandlers handlers;

	public NotesHandler(final PresentationHandlers handlers) {
		super(handlers);
		this.handlers = handlers;
	}

	public String getElementName() {
		return "notes";
	}

	public void process(final ProcessingContext context,
			final SaxAttributes attributes) {

		final String slideType = attributes.getValue("slideType");
		final String master = attributes.getValue("master");

		if (slideType != null && slideType.equals("notesMaster")) {

			final PublishDocument doc = context.getDocument();

			final String id = attributes.getValue("id");
			final PageSection page = new PageSection(id, doc.getHeader(), doc
					.getPage());
			final AttributeHolderImpl notesMaster = new AttributeHolderImpl(2);
			notesMaster.setProperty("id", id);
			notesMaster.setProperty("master", master);
			handlers.applyAttributes(notesMaster, attributes);
			page.setBody(notesMaster);
			doc.putObject(id, page);

			context.push(notesMaster);
		} else {

			final String ref = attributes.getValue("ref");

			final PublishDocument doc = context.getDocument();

			// Get the slide from the id
			final Slide slide = (Slide) doc.getArea(ref);
			// A missing slide or master page only logs a warning, and nothing is pushed for this
			// element.
			if (slide != null) {
				final PageSection masterPageSection = doc.getObject(master);
				if (masterPageSection != null) {
					final NotesNode notes = masterPageSection.toPdfTable(slide);
					// The master name is copied from the master page's body holder, so the notes
					// node names the same master as its page section.
					final String masterName = (String) masterPageSection
							.getBody().getProperty("master");
					notes.setProperty("master", masterName);
					notes.setShowBackground(false);

					doc.addNotes(notes);

					context.push(notes);
				} else
					context.getLogger()
							.warn("No master page was found for notes. Ignoring notes page.");
			} else
				context
						.getLogger()
						.warn(
								"Notes page does not have slide reference, ignoring notes page");
		}
	}

	public LayoutNode finish(final ProcessingContext context) {
		final LayoutNode node = context.getCurrent();
		if (node instanceof AttributeHolderImpl) {
			context.pop();

			// resolve the styles
			final PublishDocument doc = context.getDocument();
			doc.resolveStyles();
			return null;
		}
		if (node instanceof NotesNode)
			return context.pop();
		return null;
	}

}
