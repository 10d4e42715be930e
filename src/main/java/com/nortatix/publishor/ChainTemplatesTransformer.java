package com.nortatix.publishor;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.TransformerHandler;

/**
 *	A transformer that chains together Templates objects. The first Templates
 *	transforms the source into a chain of handlers built from the remaining
 *	Templates; the last handler writes to the result.
 *
 */
public class ChainTemplatesTransformer
		extends AbstractJaxpTransformer
{

	//----------------------------------------------------------------------------
	// MEMBERS
	//----------------------------------------------------------------------------

	/** Templates chain.*/
	public Templates[] templates;

	/**
	 * @see Object#toString()
	 *
	 */
	public String toString()
		{
			StringBuffer myString = new StringBuffer();

			myString.append("<chainTemplatesTransformer>");

			for (int i = 0; i < templates.length; i++) myString.append(templates[i]);

			myString.append("</chainTemplatesTransformer>");

			return myString.toString();
		}

	//----------------------------------------------------------------------------
	// CONSTRUCTORS
	//----------------------------------------------------------------------------

	/**
	 * Constructor
	 *
	 *	@param	templates	The templates to chain; must not be empty.
	 */
	public ChainTemplatesTransformer(Templates[] templates)
			throws
			javax.xml.transform.TransformerConfigurationException
	{
		// The array is kept as given, not copied. A null or empty chain is rejected so transform
		// can always use templates[0].
		if ((templates != null) && (templates.length != 0))
		{
			this.templates = templates;
		} else throw new TransformerConfigurationException("ChainTemplatesTransformer:" + "<init>:Empty link chain");
	}

	//----------------------------------------------------------------------------
	// OTHER METHODS
	//----------------------------------------------------------------------------

	/**
	 * Builds the handler chain for all templates but the first and configures
	 * each handler's transformer.
	 */
	private TransformerHandler[] createHandlerChain() 
	throws TransformerConfigurationException {
		final TransformerHandler[] handlers;

		// one handler per template after the first
		handlers = new TransformerHandler[templates.length - 1];

		// create and configure handlers
		for (int tt = 0; tt < handlers.length; tt++) {
			// handlers[tt] wraps templates[tt + 1]; templates[0] is run by a plain Transformer in
			// transform.
			handlers[tt] = HandlerFactory.newTransformerHandler(templates[tt + 1]);
			applySettings(handlers[tt].getTransformer());
		}

		// set results
		for (int tt = 1; tt < handlers.length; tt++) {
			TransformerHandler origin, target;

			origin = handlers[tt - 1];
			target = handlers[tt];
			// Each handler feeds the next, and the last one's result is left for the caller to
			// bind. With two templates there is a single handler and this loop does not run.
			origin.setResult(new SAXResult(target));
		}

		return handlers;
	}

	/** 
	 * Transforms the source through all templates into the result.
	 */
	public void transform(
			final Source in,
			final Result out
	) throws TransformerException {
		final Transformer transformer;

		// A single template needs no handlers and writes straight to the result.
		if (templates.length == 1) {
			transformer = templates[0].newTransformer();
			applySettings(transformer);
			transformer.transform(in, out);
		} else {
			TransformerHandler[] handlers;
			TransformerHandler last, first;

			// For example, with three templates, templates[0] writes SAX events into the handler
			// for templates[1], which feeds the one for templates[2], which writes to out.
			transformer = templates[0].newTransformer();
			handlers = createHandlerChain();

			// separate first from last
			last = handlers[handlers.length - 1];
			first = handlers[0];

			// configure all 
			applySettings(transformer);

			// bind output
			last.setResult(out);

			// execute
			transformer.transform(in, new SAXResult(first));
		}
	}
}
