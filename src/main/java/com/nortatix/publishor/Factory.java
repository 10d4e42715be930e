package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Shape;
import java.io.IOException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

/**
 * Path factory: reads path strings (SVG path data: M, L, H, V, C, S, Q, T, Z
 * and their relative forms) into shapes. Several paths in one string are
 * separated by ';'.
 */
public class Factory
{
	/**
	 * Creates an empty shape for a path to be read into.
	 * @return The new shape
	 */
	public ParsedShape createShapeReader()
	{
		// Starts with no shape; the reader fills it.
		return new ShapeBase((Shape)null);
	}

	/**
	 * Creates the reader that fills the shape.
	 * @param response the shape to read into
	 * @return The reader
	 */
	public DynamicPathReader createDynamicReader(final ParsedShape response)
	{
		// The cast requires a ShapeBase, so an override of createShapeReader must still return
		// one.
		return new DynamicPathReader((ShapeBase)response);
	}

	/**
	 * Reads the paths of a string from the given position on; the position is
	 * left after the last path read.
	 * @return The shapes read
	 */
	public ParsedShape[] parse(String string, ParsePosition state)
		throws IOException, InvalidParameterException
	{
		List shapes = new ArrayList();
		// Empty or fully read input gives an empty array.
		while (state.getIndex() < string.length())
		{
			ParsedShape shape = createShapeReader();
			DynamicPathReader reader = createDynamicReader(shape);
			// The error index is whatever the reader set, and -1 if it set none.
			if (!reader.read(string, state))
				throw new InvalidParameterException("Factory:parse:Invalid path at " + state.getErrorIndex());
			shapes.add(shape);
			// Only ';' goes on to another path. Any other character ends the loop with the
			// position left on it, so the caller sees where parsing stopped.
			if (state.getIndex() < string.length() && string.charAt(state.getIndex()) == ';')
				state.setIndex(state.getIndex() + 1);
			else
				break;
		}
		return (ParsedShape[]) shapes.toArray(new ParsedShape[shapes.size()]);
	}

	/**
	 * Two factories are equal if they are of the same class.
	 */
	public boolean equals(Object obj)
	{
		// Factories hold no state, so the class alone decides equality. hashCode uses the class
		// name to agree with this.
		return obj != null && obj.getClass() == getClass();
	}

	public int hashCode()
	{
		return getClass().getName().hashCode();
	}
}
