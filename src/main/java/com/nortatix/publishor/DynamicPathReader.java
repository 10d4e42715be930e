package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.text.ParsePosition;

/**
 * Reads SVG path data (M, L, H, V, C, S, Q, T, Z, upper case absolute, lower
 * case relative) into a {@link ShapeBase}. Subclasses may read other number
 * forms ({@link #isNumberStart}, {@link #readVariable}) and other commands
 * ({@link #readCommand}). Reading stops at the end of the string or at ';'.
 */
public class DynamicPathReader
{
	/** The shape read into. */
	protected ParsedShape shape;
	/** The current character, -1 at the end. */
	protected int current = -1;

	/**
	 * index is always the position of current in input; error, once set, ends the read loop.
	 */
	private String input;
	private int index;
	private boolean error;

	public DynamicPathReader(ShapeBase shape)
	{
		this.shape = shape;
	}

	/**
	 * Reads the path starting at the position into the shape. The position is
	 * left on the character that ended the path; on an error its error index
	 * is set.
	 * @return <code>true</code> if the path was read without error
	 */
	public boolean read(String string, ParsePosition state)
		throws IOException, InvalidParameterException
	{
		input = string;
		index = state.getIndex();
		// A start index at or past the end gives current -1, so the path is empty and read without
		// error.
		current = index < input.length() ? input.charAt(index) : -1;
		error = false;
		skipSpaces();
		// ';' ends the path and is left unread, so the caller's position points at it.
		while (current != -1 && current != ';' && !error)
		{
			if (!readCommand())
				error = true;
			skipSpaces();
		}
		state.setIndex(index);
		if (error)
			state.setErrorIndex(index);
		((ShapeBase)shape).fireChanged();
		return !error;
	}

	/**
	 * Moves to the next character.
	 * @return <code>false</code> at the end of the string
	 */
	public boolean next()
	{
		// At the end the index stays put, so repeated calls keep returning false.
		if (current != -1)
			index++;
		current = input != null && index < input.length() ? input.charAt(index) : -1;
		return current != -1;
	}

	/**
	 * Skips white space.
	 * @return <code>false</code> at the end of the string
	 */
	public boolean skipSpaces()
	{
		while (current != -1 && Character.isWhitespace((char)current))
			next();
		return current != -1;
	}

	/** Skips white space and one comma between two numbers. */
	private void skipSeparators()
	{
		skipSpaces();
		if (current == ',')
		{
			next();
			skipSpaces();
		}
	}

	public boolean hasError()
	{
		return error;
	}

	/**
	 * Tells if a number starts with the character.
	 */
	public boolean isNumberStart(int _i)
	{
		// A lone sign or point passes this test; readVariable then rejects it.
		return (_i >= '0' && _i <= '9') || _i == '-' || _i == '+' || _i == '.';
	}

	/**
	 * Reads a decimal number (sign, digits, fraction, exponent).
	 */
	public Number readVariable() throws IOException, InvalidParameterException
	{
		// A digit is needed before or after the point: "-.5" and "3." are read, while "." or "-"
		// throw.
		final int start = index;
		if (current == '-' || current == '+')
			next();
		boolean digits = false;
		while (current >= '0' && current <= '9')
		{
			digits = true;
			next();
		}
		if (current == '.')
		{
			next();
			while (current >= '0' && current <= '9')
			{
				digits = true;
				next();
			}
		}
		if (!digits)
		{
			error = true;
			throw new InvalidParameterException("DynamicPathReader:readVariable:Not a number at " + start);
		}
		// Exponent digits are not checked, so "1e" fails in Double parsing and is reported as not
		// a number.
		if (current == 'e' || current == 'E')
		{
			next();
			if (current == '-' || current == '+')
				next();
			while (current >= '0' && current <= '9')
				next();
		}
		try
		{
			return new Double(input.substring(start, index));
		}
		catch (NumberFormatException exception)
		{
			error = true;
			throw new InvalidParameterException("DynamicPathReader:readVariable:Not a number at " + start, exception);
		}
	}

	/**
	 * Reads a path command and its coordinates; coordinates that follow repeat
	 * the command (after a move, as a line).
	 * @return <code>false</code> on an unknown command
	 */
	public boolean readCommand() throws InvalidParameterException, IOException
	{
		char command = (char)current;
		// A negative count marks an unknown command.
		int count = ShapeBase.getArgumentCount(command);
		if (count < 0)
		{
			error = true;
			return false;
		}
		next();
		skipSpaces();
		// Runs at least once, so a command with no arguments adds one element; repetition only
		// happens when count is above 0.
		do
		{
			Number[] args = new Number[count];
			for (int i = 0; i < count; i++)
			{
				if (i > 0)
					skipSeparators();
				// A missing argument is an error; no default value is used.
				if (!isNumberStart(current))
				{
					error = true;
					return false;
				}
				args[i] = readVariable();
			}
			((ShapeBase)shape).addElement(command, args);
			// Extra pairs after a move are lines: "M 1 2 3 4" adds M with 1,2 and then L with 3,4.
			if (command == 'M')
				command = 'L';
			else if (command == 'm')
				command = 'l';
			skipSeparators();
		}
		while (count > 0 && isNumberStart(current));
		return true;
	}
}
