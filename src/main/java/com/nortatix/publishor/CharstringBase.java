package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.List;

/**
 * The base for classes that read or write the operators of a Type 1 or
 * Type 2 charstring: keeps the current point, the glyph width and the phase
 * of the glyph description (width, hints, path).
 */
public abstract class CharstringBase
{
	/** Phase: nothing seen yet. */
	public static final int PHASE_START = 0;

	/** Phase: the width is set, hints may follow. */
	public static final int PHASE_WIDTH = 1;

	/** Phase: between paths (hints done or path closed). */
	public static final int PHASE_PATH = 2;

	/** Phase: inside a path that is being drawn. */
	public static final int PHASE_DRAWING = 3;

	/** Current phase of the glyph description. */
	public transient int phase;

	/** Number of operators evaluated in the current charstring. */
	public transient int operatorCount;

	/** Current point. */
	public transient int currentX, currentY;

	/** Side bearing point the hints are relative to. */
	public transient int offsetX, offsetY;

	/** Width and side bearing of the glyph. */
	public transient int widthX, widthY, sideBearingX, sideBearingY;

	/**
	 * Evaluates an operator with its operands.
	 * @return the number of data bytes that follow the operator in the
	 * charstring (mask bytes), usually 0.
	 */
	public abstract int eval(String operator, List operands)
		throws CharStringException;

	/**
	 * Evaluates an operator read by a parser and tells how many data bytes
	 * follow it.
	 */
	public int getOperatorDataLength(String operator, List operands)
		throws CharStringException
	{
		// The count grows only after eval returns, so an operator that throws is not counted.
		int length = eval(operator, operands);
		operatorCount++;
		return length;
	}

	/**
	 * Starts a new charstring.
	 */
	public void reset()
	{
		// Clears all state of the previous glyph. The fields are transient, so this state is never
		// serialized.
		phase = PHASE_START;
		operatorCount = 0;
		currentX = currentY = 0;
		offsetX = offsetY = 0;
		widthX = widthY = sideBearingX = sideBearingY = 0;
	}

	/**
	 * Sets the side bearing and the width of the glyph (Type 1 <b>hsbw</b>).
	 */
	public void setMetrics(int sbx, int wx) throws CharStringException
	{
		// hsbw has no vertical part, so the vertical side bearing and width are 0.
		setWidth(sbx, 0, wx, 0);
	}

	/**
	 * Sets side bearing and width of the glyph; the values are in the order
	 * of the Type 1 <b>sbw</b> operands when the vertical ones are not 0
	 * (sbx, sby, wx, wy) and of <b>hsbw</b> otherwise (sbx, wx).
	 */
	public void setWidth(int sbx, int sby, int wx, int wy) throws CharStringException
	{
		sideBearingX = sbx;
		sideBearingY = sby;
		widthX = wx;
		widthY = wy;
		// Hints and the current point start at the side bearing, e.g. hsbw 50 600 puts the current
		// point at (50, 0).
		offsetX = sbx;
		offsetY = sby;
		currentX = sbx;
		currentY = sby;
		phase = PHASE_WIDTH;
	}

	/**
	 * Checks that the width is given before anything else.
	 */
	public void beginWidth() throws CharStringException
	{
		// The width must come first. It is accepted again only after endPath returns the phase to
		// the start.
		if (phase != PHASE_START)
			throw new CharStringException("CharstringBase:beginWidth:Unexpected glyph width definition");
	}

	/**
	 * Checks that hints come after the width and before the path.
	 */
	public void beginHints() throws CharStringException
	{
		// Hints are accepted in any phase after the width, including while drawing.
		if (phase == PHASE_START)
			throw new CharStringException("CharstringBase:beginHints:Hint before the glyph width");
	}

	/**
	 * Starts a new subpath.
	 */
	public void beginMove() throws CharStringException
	{
		if (phase == PHASE_START)
			throw new CharStringException("CharstringBase:beginMove:Move before the glyph width");
		// Any phase after the width may start a subpath.
		phase = PHASE_DRAWING;
	}

	/**
	 * Checks that a drawing operator comes inside a path.
	 */
	public void beginDrawing() throws CharStringException
	{
		if (phase == PHASE_START)
			throw new CharStringException("CharstringBase:beginDrawing:Drawing before the glyph width");
		phase = PHASE_DRAWING;
	}

	/**
	 * Closes the current path.
	 */
	public void beginClosePath() throws CharStringException
	{
		// No phase check is made, so a close before the width is accepted.
		phase = PHASE_PATH;
	}

	/**
	 * Called before the end of the glyph: nothing is open here.
	 */
	public void closeOpenPath() throws CharStringException
	{
		phase = PHASE_PATH;
	}

	/**
	 * Called before a move: ends the current subpath.
	 */
	public void endSubpath() throws CharStringException
	{
		if (phase == PHASE_DRAWING)
			phase = PHASE_PATH;
	}

	/**
	 * Ends the path of the glyph.
	 */
	public void endPath() throws CharStringException
	{
		// The next glyph must again begin with its width.
		phase = PHASE_START;
	}

	/**
	 * Called before a drawing operator: the hints are over.
	 */
	public void hintsCheck() throws CharStringException
	{
		if (phase == PHASE_START)
			throw new CharStringException("CharstringBase:hintsCheck:Drawing before the glyph width");
		// Same rule as beginDrawing.
		phase = PHASE_DRAWING;
	}

	/**
	 * Called before a hint operator.
	 */
	public void hintsEnd() throws CharStringException
	{
	}

	/**
	 * Returns a list of operands.
	 */
	public static List operands(int a, int b)
	{
		List list = new ArrayList(2);
		list.add(new Integer(a));
		list.add(new Integer(b));
		return list;
	}

	/**
	 * Returns a list of operands.
	 */
	public static List operands(int a, int b, int c, int d)
	{
		// Reuses the two-element list, which grows to four.
		List list = operands(a, b);
		list.add(new Integer(c));
		list.add(new Integer(d));
		return list;
	}

	public int getX()
	{
		return currentX;
	}

	public int getY()
	{
		return currentY;
	}

	/**
	 * Same value as getY.
	 */
	public int getCurrentY()
	{
		return currentY;
	}

	public void setCurrentY(int y)
	{
		currentY = y;
	}

	public void setCurrentPoint(int x, int y)
	{
		currentX = x;
		currentY = y;
	}

	public void advanceCurrentPoint(int dx, int dy)
	{
		currentX += dx;
		currentY += dy;
	}

	public void advanceCurrentX(int dx)
	{
		currentX += dx;
	}

	public void advanceCurrentY(int dy)
	{
		currentY += dy;
	}
}
