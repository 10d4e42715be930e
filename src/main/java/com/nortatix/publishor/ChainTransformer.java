/*
 * Runs an XML document through an ordered chain of JAXP transformers, built either from a
 * comma-separated list of system ids or from a given array. With one link, transform calls that
 * transformer directly; with more, the first transformer writes SAX events into a chain of
 * TransformerHandlers made fresh on each call from the remaining links, and the last handler
 * writes to the caller's Result. applySettings from the superclass is applied to every link before
 * it runs.
 */
package com.nortatix.publishor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.TransformerHandler;

public class ChainTransformer extends AbstractJaxpTransformer
{
	public static final char SEPARATOR = ',';

	public Transformer[] transformers;

	public ChainTransformer(String transformers)
		throws TransformerConfigurationException
	{
		// A null list is treated as empty and so ends in the empty-chain exception below.
		if(transformers == null) transformers = "";

		List sources = new LinkedList();

		// Splits on commas, trimming each piece and dropping blanks: "a.xsl, ,b.xsl" yields a.xsl
		// and b.xsl.
		int index = transformers.indexOf(SEPARATOR);
		while(index >= 0)
		{
			String source = transformers.substring(0, index).trim();
			if(source.length() > 0) sources.add(source);

			transformers = transformers.substring(index + 1);
			index = transformers.indexOf(SEPARATOR);
		}

		// Takes the text after the last comma, or the whole string when there was none.
		transformers = transformers.trim();
		if(transformers.length() > 0) sources.add(transformers);

		if(sources.isEmpty()) throw new TransformerConfigurationException(
			"ChainTransformer:<init>:Empty chain");

		int spot = 0;
		int size = sources.size();
		this.transformers = new Transformer[size];

		Iterator iterator = sources.iterator();
		while(iterator.hasNext())
		{
			String source = iterator.next().toString();
			try
			{
				// Links keep the order of the list; a failure throws out of the constructor, so no
				// half-filled array survives.
				this.transformers[spot++] = HandlerFactory.newTransformer3(
					new SystemIdSource(source));
			}
			catch(TransformerConfigurationException exception)
			{
				// The rethrown message names the failing system id; the original exception is kept
				// only as text.
				throw new TransformerConfigurationException(
					"ChainTransformer:<init>:Component '" + source + "' instantation " +
					"failed:" + exception);
			}
		}
	}

	public ChainTransformer(Transformer[] transformers)
		throws TransformerConfigurationException
	{
		if(transformers == null || transformers.length == 0)
		{
			throw new TransformerConfigurationException(
				"ChainTransformer:<init>:Empty link chain");
		}

		// The caller's array is kept by reference, not copied.
		this.transformers = transformers;
	}

	// COMPONENT SUPPORT

	/**
	 * Returns a string representation describing the transformers in this
	 * chain.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<chainTransformer>");
		for(int i=0; i<transformers.length; i++) buffer.append(transformers[i]);
		buffer.append("</chainTransformer>");

		return buffer.toString();
	}

	// TRANSFORMER SUPPORT

	private TransformerHandler[] createHandlers()
		throws TransformerConfigurationException
	{
		// transformers[0] runs as a plain Transformer, so only the others need handlers: three
		// links give two handlers.
		int size = transformers.length - 1;
		TransformerHandler[] handlers = new TransformerHandler[size];
		
		for(int i=0; i<size; i++)
		{
			handlers[i] = HandlerFactory.newTransformerHandler(
				transformers[i + 1]);

			Transformer transformer = handlers[i].getTransformer();

			// Apply this chain's settings to each link
			applySettings(transformer);
		}

		// Link each handler's output to the next handler
		for(int i=1; i<size; i++)
		{
			TransformerHandler start = handlers[i - 1];
			TransformerHandler next = handlers[i];
			start.setResult(new SAXResult(next));
		}

		return handlers;
	}

	public void transform(Source source, Result result)
		throws TransformerException
	{
		if(transformers.length == 1)
		{
			applySettings(transformers[0]);
			transformers[0].transform(source, result);
		}
		else
		{
			Transformer start_transformer = transformers[0];
			// Handlers are rebuilt on every call.
			TransformerHandler[] handlers = createHandlers();
			TransformerHandler end_handler = handlers[handlers.length - 1];
			TransformerHandler start_handler = handlers[0];

			applySettings(start_transformer);
			// The final result must be attached before the first transformer starts, because
			// events pass through the whole chain during that one call.
			end_handler.setResult(result);

			start_transformer.transform(source, new SAXResult(start_handler));
		}
	}
}
