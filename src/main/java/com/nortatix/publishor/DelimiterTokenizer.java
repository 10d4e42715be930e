package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into tokens by character classes, in the manner of
 * {@link java.io.StreamTokenizer}: word characters make up tokens,
 * whitespace characters separate them, and any other character is a
 * delimiter, returned as a token of its own if delimiters are returned.
 */
public class DelimiterTokenizer implements Cloneable
{
	private static final byte CLASS_DELIMITER = 0;
	private static final byte CLASS_WORD = 1;
	private static final byte CLASS_WHITESPACE = 2;

	/** Class of each character below 256; higher characters are word characters. */
	private byte[] classes = new byte[256];

	/** True to return delimiters as tokens. */
	private boolean returnDelimiters = true;

	public DelimiterTokenizer()
	{
		resetSyntax();
		wordChars(33, 255, true);
		whitespaceChars(0, 32, true);
	}

	/**
	 * Makes all characters delimiters.
	 */
	public void resetSyntax()
	{
		for (int i = 0; i < classes.length; i++)
			classes[i] = CLASS_DELIMITER;
	}

	private void setClass(int low, int high, boolean set, byte charClass)
	{
		for (int i = Math.max(low, 0); i <= high && i < classes.length; i++)
		{
			if (set)
				classes[i] = charClass;
			else if (classes[i] == charClass)
				classes[i] = CLASS_DELIMITER;
		}
	}

	/**
	 * Makes the characters of the range word characters (or, if
	 * <code>set</code> is false, no longer word characters).
	 */
	public void wordChars(int low, int high, boolean set)
	{
		setClass(low, high, set, CLASS_WORD);
	}

	/**
	 * Makes the characters of the range whitespace (or, if
	 * <code>set</code> is false, no longer whitespace).
	 */
	public void whitespaceChars(int low, int high, boolean set)
	{
		setClass(low, high, set, CLASS_WHITESPACE);
	}

	/**
	 * Sets whether delimiter characters are returned as tokens.
	 */
	public void setReturnDelimiters(boolean returnDelimiters)
	{
		this.returnDelimiters = returnDelimiters;
	}

	/**
	 * Returns a tokenizer with the same syntax.
	 */
	public Object dup()
	{
		try
		{
			DelimiterTokenizer copy = (DelimiterTokenizer)clone();
			copy.classes = (byte[])classes.clone();
			return copy;
		}
		catch (CloneNotSupportedException cannotHappen)
		{
			throw new PublishorError("DelimiterTokenizer:dup", cannotHappen);
		}
	}

	private byte classOf(char ch)
	{
		return ch < classes.length ? classes[ch] : CLASS_WORD;
	}

	/**
	 * Splits the text into its tokens.
	 * @return the tokens (Strings).
	 */
	public List tokenize(String text)
	{
		List tokens = new ArrayList();
		StringBuffer word = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			byte charClass = classOf(ch);
			if (charClass == CLASS_WORD)
			{
				word.append(ch);
				continue;
			}
			if (word.length() > 0)
			{
				tokens.add(word.toString());
				word.setLength(0);
			}
			if (charClass == CLASS_DELIMITER && returnDelimiters)
				tokens.add(String.valueOf(ch));
		}
		if (word.length() > 0)
			tokens.add(word.toString());
		return tokens;
	}
}
