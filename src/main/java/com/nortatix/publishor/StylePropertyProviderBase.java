package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Handler of an element read into a style property: the new property is
 * the paint holder while the children (the color elements) are handled, and
 * is then the style property read last.
 */
public abstract class StylePropertyProviderBase extends PptxParser.ElementHandler
{
	private final PptxParser owner;

	public StylePropertyProviderBase(PptxParser parser)
	{
		// Binds this inner handler to the given parser instance.
		parser.super();
		this.owner = parser;
	}

	/** A new property of the type of this handler. */
	public abstract StyleProperty create();

	public void export(Node element, int source)
		throws AbortedException, SAXException
	{
		ParseState state = owner.getState();
		StyleProperty property = create();
		TargetHolder previous = state.currentTarget();
		// The new property is the target only while the children are exported; the previous target
		// is put back afterwards.
		state.setCurrentTarget(property);
		super.export(element, source);
		state.setCurrentTarget(previous);
		// This is set after the target is restored, so the property becomes the style property
		// read last.
		state.setStyleProperty(property);
	}
}
