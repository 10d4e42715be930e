package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a PDF content stream (PostScript syntax without procedures):
 * operands are collected on {@link #operandStack} and each operator is
 * handed to {@link #processOperator} together with its operands; the
 * stack is emptied after every operator. An operator that starts inline
 * data (such as <code>ID</code>) returns the dictionary describing the
 * data, which is then read through {@link #readImageStream}.
 */
public class Layout extends LoggerProxy
{
	/** True to trace the operators on standard error. */
	public boolean debugEnabled = IoUtils.isDebugEnabled();

	/** Operands of the next operator. */
	public List operandStack = new ArrayList(8);

	/** Dictionary returned by the last operator, see {@link #readImageStream}. */
	private transient PdfDictionary pending;

	public Layout(Logger logger)
	{
		super(logger);
	}

	/**
	 * Parses the given input up to its end.
	 */
	public void runParser(PostScriptInput input)
		throws AbortedException, IOException, PdfParseException
	{
		while (true)
		{
			int ch;
			try
			{
				input.skipWhitespace();
				ch = input.peek();
			}
			catch (EOFException eof)
			{
				// EOF while skipping whitespace ends the parse normally.
				break;
			}
			if (ch < 0)
				break;
			try
			{
				if (ch == '%')
				{
					input.readComment();
					continue;
				}
				// Anything that does not start a number, name, string, dictionary, array or
				// procedure is read as a word, stray delimiters included.
				if (isOperatorStart(ch))
				{
					String word = input.readWord();
					// An empty word is a lone delimiter; consuming it keeps the loop moving.
					if (word.length() == 0)
					{
						// stray delimiter such as ')', '}' or '>'
						input.read();
						continue;
					}
					// The three literals are operands, not operators; null pushes a Java null.
					if (word.equals(PdfTokens.TRUE_LITERAL))
						operandStack.add(BooleanValue.TRUE);
					else if (word.equals(PdfTokens.FALSE_LITERAL))
						operandStack.add(BooleanValue.FALSE);
					else if (word.equals(PdfTokens.NULL_LITERAL))
						operandStack.add(null);
					else
					{
						PdfDictionary dictionary = null;
						// A failing operator is logged and skipped; AbortedException and
						// IOException still end the parse.
						try
						{
							dictionary = processOperator(word, operandStack);
						}
						catch (PdfParseException pe)
						{
							// report the failed operator and go on with the next one
							warn("Layout:runParser:Operator " + word + " failed", pe);
						}
						catch (RuntimeException re)
						{
							warn("Layout:runParser:Operator " + word + " failed", re);
						}
						finally
						{
							// Operands never carry over to the next operator, even after a
							// failure.
							operandStack.clear();
						}
						if (dictionary != null)
						{
							// Set before the call, so an override of readImageStream gets the
							// dictionary from super.readImageStream, which also clears it.
							pending = dictionary;
							readImageStream(input);
						}
					}
					continue;
				}
				PdfValue value = input.readObject(null);
				operandStack.add(value);
			}
			catch (EOFException eof)
			{
				break;
			}
			catch (PdfParseException pe)
			{
				// A PdfParseException outside an operator ends the parse.
				throw pe;
			}
			catch (PostScriptException pe)
			{
				// skip what cannot be read and go on with the next token
				if (debugEnabled)
					System.err.println("Layout:runParser:" + pe.getMessage());
				// Dropping the operands and one character keeps the parse moving past unreadable
				// input.
				operandStack.clear();
				if (input.peek() >= 0)
					input.read();
			}
		}
	}

	/**
	 * Tells whether a token starting with the given character is an
	 * operator (or <code>true</code>, <code>false</code>, <code>null</code>).
	 */
	private static boolean isOperatorStart(int ch)
	{
		// A digit, a sign or '.' starts a number.
		if (ch >= '0' && ch <= '9')
			return false;
		switch (ch)
		{
		case '+':
		case '-':
		case '.':
		case '/':
		case '(':
		case '<':
		case '[':
		case '{':
			return false;
		}
		return true;
	}

	/**
	 * Called when an operator returned a dictionary describing inline data
	 * that follows in the input.
	 * @return the dictionary, or <code>null</code> if there is none.
	 */
	public PdfDictionary readImageStream(PostScriptInput input)
		throws AbortedException, PdfParseException
	{
		PdfDictionary dictionary = pending;
		pending = null;
		return dictionary;
	}

	/**
	 * Carries out an operator.
	 * @param operator the operator.
	 * @param operands its operands.
	 * @return a dictionary describing inline data that follows, or
	 * <code>null</code>.
	 */
	public PdfDictionary processOperator(String operator, List operands)
		throws AbortedException, IOException, PdfParseException
	{
		if (debugEnabled)
			System.err.println("Layout:processOperator:Unsupported operator:" + operator);
		return null;
	}

	/**
	 * Parses the decoded data of the given stream.
	 */
	public void processStream(PdfStream stream)
		throws AbortedException, IOException, PdfParseException
	{
		if (stream == null)
			return;
		InputStream input = stream.openStream(true);
		// The stream is closed even when parsing throws.
		try
		{
			runParser(new PostScriptInput(input));
		}
		finally
		{
			IoUtils.closeInputStream(input);
		}
	}

	/**
	 * Reports an error in the input.
	 */
	public void logError(String message)
	{
		error(message);
		if (debugEnabled)
			System.err.println(message);
	}

	/**
	 * Reports an error in the input together with its cause.
	 */
	public void logException(String message, Throwable cause)
	{
		error(message, cause);
		if (debugEnabled)
			cause.printStackTrace();
	}

	/**
	 * Reports input that is not supported.
	 */
	public void logUnsupported(String message)
	{
		warn(message);
		if (debugEnabled)
			System.err.println(message);
	}

	/**
	 * Reports a message for debugging.
	 */
	public void logDebug(String message)
	{
		debug(message);
		if (debugEnabled)
			System.err.println(message);
	}
}
