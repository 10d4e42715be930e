/*
 * Shape type whose getFactory returns the shared default factory set, so parsing goes through that
 * factory. This holds both for the string constructor and for the static parse helper. Its other
 * constructors and its flag setters pass straight through to the base class.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Shape;
import java.io.IOException;
import java.text.ParsePosition;
import java.util.LinkedList;
import java.util.Map;

/**
 * Shape that uses the default factories and can be parsed from a string.
 */
public class ShapeParser extends ShapeBase
{
	private static final long serialVersionUID = 0L;

	/** Creates an empty shape. */
	public ShapeParser ()
	{
		// The cast picks the base class's Shape constructor, and the element list and count then
		// start empty here.
		super( (Shape)null );

		elements = new LinkedList();
		elementCount = 0;
	}

	public ShapeParser (Shape shape)
	{
		super( shape );
	}

	public ShapeParser (Shape shape, Map attributes, Map options)
	{
		super( shape, attributes, options );
	}

	public ShapeParser ( Shape shape, boolean T,
												boolean L )
	{
		// A null nullable flag is passed when only the two boolean flags are given.
		this( shape, T, L, (Boolean)null );
	}

	public ShapeParser ( Shape shape, boolean T,
							boolean L, Boolean E )
	{
		super( shape, T, L, E );
	}

	public ShapeParser ( String string,
			ParsePosition state      )
		throws InvalidParameterException
	{
		super( string, state );
	}

	@Override()
	public Factory getFactory ()
	{
		return(DefaultFactories.DEFAULT);
	}

	@Override()
	public void setNullableFlag (Boolean value) {super.setNullableFlag (value);}

	@Override()
	public void setPrimaryFlag (boolean value) {super.setPrimaryFlag (value);}

	@Override()
	public void setSecondaryFlag (boolean value) {super.setSecondaryFlag (value);}

	public void addListener (ShapeChangeListener listener) {super.registerListener (listener);}

	/** Parses the elements of a shape with the default factories. */
	public static ParsedShape[
			 ]              parse (String string, ParsePosition state)
		throws IOException,
					 InvalidParameterException
	{
		// Returns the parsed elements without creating a ShapeParser.
		return DefaultFactories.DEFAULT.parse(string, state);
	}
	}
