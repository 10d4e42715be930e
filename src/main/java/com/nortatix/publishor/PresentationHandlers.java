package com.nortatix.publishor;

/**
 * The element handlers of the presentation (XMSP) vocabulary. Text content
 * (lines, runs, tabs, breaks, tables) is read as in word processing
 * documents, so the handlers of ElementHandlers are kept; the handlers for
 * the document, its slides, notes pages, styles and areas replace or add to
 * them.
 */
public class PresentationHandlers extends ElementHandlers
{
	public PresentationHandlers()
	{
		super();
		// These are registered after super(), so for any name the inherited set already holds they
		// are the later registration.
		register(new XmspHandler(this));
		register(new BodyHandler(this));
		register(new ColorsHandler(this));
		register(new StyleHandler(this));
		register(new SlideHandler(this));
		register(new NotesHandler(this));
		register(new TextAreaHandler(this));
		register(new ImageAreaHandler(this));
		register(new ShapeAreaHandler(this));
		register(new PAttributesHandler(this));
		register(new TAttributesHandler(this));
		register(new TabStopSetHandler(this));
		register(new TabStopHandler(this));
		register(new SlideNumberHandler(this));
		register(new DateHandler(this));
		register(new XmspParagraphHandler(this));
		register(new XmspFieldHandler(this));
		register(new XmspFooterHandler(this));
	}

	/**
	 * Creates the handlers for a presentation.
	 */
	public static PresentationHandlers createChain()
	{
		// Each call builds a new, unshared set of handlers.
		return new PresentationHandlers();
	}
}
