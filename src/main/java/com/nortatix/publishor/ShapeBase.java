package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shape given as a java.awt shape or read from path data. Coordinates of a
 * path read may be runtime values ("${name}") that are looked up in the
 * shape's fallback map, and functions defined in the path, when the geometry
 * is asked for.
 */
public class ShapeBase implements ParsedShape, Serializable
{
	private static final long serialVersionUID = 0L;

	/** The path elements read, each a command and its coordinates. */
	protected List elements;
	/**
	 * Kept equal to elements.size(); addElement grows both together.
	 */
	protected int elementCount;

	protected Shape shape;
	protected Map attributes;
	protected Map options;
	protected boolean primary;
	protected boolean secondary;
	protected Boolean nullable;
	protected boolean dynamic;
	protected Map functions;
	protected FallbackMap fallbackMap;
	/**
	 * Transient: listeners are not serialized and must be registered again after deserialization.
	 */
	protected transient List listeners;

	/** One path element: the command letter and its coordinates. */
	public static class Element implements Serializable
	{
		private static final long serialVersionUID = 0L;

		public char command;
		public Number[] args;

		public Element(char command, Number[] args)
		{
			this.command = command;
			this.args = args;
		}
	}

	public ShapeBase(Shape shape)
	{
		this.shape = shape;
		// Every constructor starts with an empty, non-null element list; getShape then returns the
		// shape given.
		elements = new LinkedList();
		elementCount = 0;
	}

	public ShapeBase(Shape shape, Map attributes, Map options)
	{
		this(shape);
		this.attributes = attributes;
		this.options = options;
	}

	/**
	 * @param T the primary flag
	 * @param L the secondary flag
	 * @param E the nullable flag, <code>null</code> if not known
	 */
	public ShapeBase(Shape shape, boolean T, boolean L, Boolean E)
	{
		this(shape);
		primary = T;
		secondary = L;
		nullable = E;
	}

	/**
	 * Reads the shape from path data with the factory of {@link #getFactory}.
	 */
	public ShapeBase(String string, ParsePosition state)
		throws InvalidParameterException
	{
		// Starts with no java.awt shape, so the geometry comes only from the elements the reader
		// adds.
		this((Shape)null);
		try
		{
			// A false return means invalid data; the message carries the error index the reader
			// left in the parse position.
			if (!getFactory().createDynamicReader(this).read(string, state))
				throw new InvalidParameterException("ShapeBase:<init>:Invalid path at " + state.getErrorIndex());
		}
		catch (IOException exception)
		{
			throw new InvalidParameterException("ShapeBase:<init>:", exception);
		}
	}

	/** Returns the factory whose readers read paths into this shape. */
	public Factory getFactory()
	{
		// Called from the path constructor, so an override runs before the subclass's own fields
		// are initialized.
		return DefaultFactories.DEFAULT;
	}

	public void setNullableFlag(Boolean value)
	{
		nullable = value;
		// Listeners are told even when the value did not change.
		fireChanged();
	}

	public void setPrimaryFlag(boolean value)
	{
		primary = value;
		fireChanged();
	}

	public void setSecondaryFlag(boolean value)
	{
		secondary = value;
		fireChanged();
	}

	public void registerListener(ShapeChangeListener listener)
	{
		if (listeners == null)
			listeners = new ArrayList();
		listeners.add(listener);
	}

	/** Tells the listeners that the shape changed. */
	protected void fireChanged()
	{
		// The size is read on each pass, so a listener registered during notification is called in
		// the same round.
		if (listeners != null)
			for (int i = 0; i < listeners.size(); i++)
				((ShapeChangeListener)listeners.get(i)).shapeChanged(this);
	}

	/** Returns the values runtime coordinates are looked up in; functions defined in the path are found there too. */
	public FallbackMap getFallbackMap()
	{
		if (fallbackMap == null)
			fallbackMap = new FallbackMap(getFunctions());
		return fallbackMap;
	}

	/** Returns the functions defined in the path, by name. */
	public Map getFunctions()
	{
		if (functions == null)
			functions = new HashMap();
		return functions;
	}

	/** Marks the shape as depending on runtime values. */
	public void setDynamic(boolean value)
	{
		dynamic = value;
	}

	/** Adds a path element. */
	public void addElement(char command, Number[] args)
	{
		elements.add(new Element(command, args));
		elementCount++;
	}

	/**
	 * Returns the number of coordinates a path command takes, or -1 if the
	 * character is no path command.
	 */
	public static int getArgumentCount(char command)
	{
		// Relative (lowercase) commands take the same count, e.g. 'c' takes 6; arc commands give
		// -1.
		switch (Character.toUpperCase(command))
		{
		case 'Z':
			return 0;
		case 'H':
		case 'V':
			return 1;
		case 'M':
		case 'L':
		case 'T':
			return 2;
		case 'S':
		case 'Q':
			return 4;
		case 'C':
			return 6;
		default:
			return -1;
		}
	}

	/**
	 * Returns the shape given, or the path read with its runtime values
	 * evaluated now.
	 */
	public Shape getShape()
	{
		// Nothing read: the shape given is returned, which is null for a shape made from path
		// data.
		if (elements == null || elements.isEmpty())
			return shape;
		GeneralPath path = new GeneralPath();
		float x = 0, y = 0, startX = 0, startY = 0, controlX = 0, controlY = 0;
		char last = ' ';
		for (Iterator i = elements.iterator(); i.hasNext();)
		{
			Element element = (Element) i.next();
			char command = element.command;
			boolean relative = Character.isLowerCase(command);
			// Coordinates are converted on every call; no path is cached. Each element must carry
			// at least the count getArgumentCount gives for its command.
			float[] a = new float[element.args.length];
			for (int j = 0; j < a.length; j++)
				a[j] = element.args[j].floatValue();
			// Lowercase commands are relative to the current point: after M 10 10, l 5 0 draws to
			// 15, 10.
			float ox = relative ? x : 0, oy = relative ? y : 0;
			char upper = Character.toUpperCase(command);
			// GeneralPath refuses a line or curve without a current point, so such a command first
			// moves to the current coordinates, 0, 0 at the start.
			if (upper != 'M' && upper != 'Z' && path.getCurrentPoint() == null)
				path.moveTo(x, y);
			switch (upper)
			{
			case 'M':
				x = ox + a[0]; y = oy + a[1];
				path.moveTo(x, y);
				// Saved so that Z can return the current point to the subpath start.
				startX = x; startY = y;
				break;
			case 'L':
				x = ox + a[0]; y = oy + a[1];
				path.lineTo(x, y);
				break;
			case 'H':
				x = ox + a[0];
				path.lineTo(x, y);
				break;
			case 'V':
				y = oy + a[0];
				path.lineTo(x, y);
				break;
			case 'C':
				path.curveTo(ox + a[0], oy + a[1], ox + a[2], oy + a[3], ox + a[4], oy + a[5]);
				// The second control point is kept for an S that follows.
				controlX = ox + a[2]; controlY = oy + a[3];
				x = ox + a[4]; y = oy + a[5];
				break;
			case 'S':
			{
				// After C or S the first control point mirrors the last one through the current
				// point: current 10, 10 and control 8, 6 give 12, 14. Otherwise it is the current
				// point.
				float cx = (last == 'C' || last == 'S') ? 2 * x - controlX : x;
				float cy = (last == 'C' || last == 'S') ? 2 * y - controlY : y;
				path.curveTo(cx, cy, ox + a[0], oy + a[1], ox + a[2], oy + a[3]);
				controlX = ox + a[0]; controlY = oy + a[1];
				x = ox + a[2]; y = oy + a[3];
				break;
			}
			case 'Q':
				path.quadTo(ox + a[0], oy + a[1], ox + a[2], oy + a[3]);
				controlX = ox + a[0]; controlY = oy + a[1];
				x = ox + a[2]; y = oy + a[3];
				break;
			case 'T':
			{
				float cx = (last == 'Q' || last == 'T') ? 2 * x - controlX : x;
				float cy = (last == 'Q' || last == 'T') ? 2 * y - controlY : y;
				path.quadTo(cx, cy, ox + a[0], oy + a[1]);
				// The reflected control is kept so a chain of T commands keeps reflecting.
				controlX = cx; controlY = cy;
				x = ox + a[0]; y = oy + a[1];
				break;
			}
			case 'Z':
				// Keeps a Z before any drawing from closing an empty path.
				if (path.getCurrentPoint() != null)
					path.closePath();
				x = startX; y = startY;
				break;
			}
			// Stored in upper case so a smooth curve also reflects after a relative curve.
			last = upper;
		}
		return path;
	}
}
