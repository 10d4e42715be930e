package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a string into tokens. A run of word characters becomes a String
 * token (or a Double if number parsing is on and the run is a number), each
 * delimiter character becomes a Character token, and all other characters
 * only separate words and are dropped. Characters above 255 are word
 * characters.
 */
public class Tokenizer implements Cloneable
{
	private boolean[]
			wordChars = new boolean[256],
			delimiters = new boolean[256];
	private boolean
			parseNumbers = true;

	/**
	 * Creates a tokenizer whose words are letters and digits, with number
	 * parsing on and no delimiters.
	 */
	public Tokenizer ( )
	{
		for (int c = 0; c < 256; c++)
		{
			// Besides letters and digits, '.' and '-' are word characters, so "-1.5" stays one
			// word and parses as a number.
			wordChars[c] = Character.isLetterOrDigit((char)c) || c == '.' || c == '-';
		}
	}

	/**
	 * Makes every character a plain separator: no word characters, no
	 * delimiters, no number parsing.
	 */
	public void resetSyntax ( )
	{
		for (int c = 0; c < 256; c++)
		{
			wordChars[c] = false;
			delimiters[c] = false;
		}
		parseNumbers = false;
	}

	/**
	 * Sets or clears the characters low to high (inclusive) as word characters.
	 */
	public void setWordChars ( int low, int high, boolean isWordChar )
	{
		// The range is clamped to 0..255. Characters above 255 always stay word characters.
		for (int c = Math.max(low, 0); c <= high && c < 256; c++)
		{
			wordChars[c] = isWordChar;
		}
	}

	/**
	 * Sets or clears a single word character.
	 */
	public void setWordChar ( char c, boolean isWordChar )
	{
		setWordChars(c, c, isWordChar);
	}

	/**
	 * Makes a character a delimiter, returned as a Character token.
	 */
	public void setDelimiter ( char c )
	{
		// A delimiter above 255 is ignored, since such characters are always words.
		if (c < 256)
		{
			delimiters[c] = true;
			// A delimiter stops being a word character. If it is made a word character again, it
			// counts as a word and is no longer returned as a token.
			wordChars[c] = false;
		}
	}

	/**
	 * Turns number parsing of words on or off.
	 */
	public void setParseNumbers ( boolean parseNumbers )
	{
		this.parseNumbers = parseNumbers;
	}

	/**
	 * Returns a copy of this tokenizer with the same syntax, so that a shared
	 * tokenizer can be used by several threads.
	 */
	public Object dup ( )
	{
		try
		{
			Tokenizer result = (Tokenizer)clone();
			// clone() shares the arrays; copying them keeps syntax changes on the copy from
			// reaching the original.
			result.wordChars = wordChars.clone();
			result.delimiters = delimiters.clone();
			return result;
		}
		catch (CloneNotSupportedException x)
		{
			throw new PublishorError("Tokenizer:dup", x);
		}
	}

	/**
	 * Splits the value into a list of String, Double and Character tokens.
	 */
	public List tokenize ( String value )
	{
		List result = new ArrayList();
		int start = -1;
		int length = value.length();

		// The loop runs one past the end so that a word ending the value is flushed.
		for (int i = 0; i <= length; i++)
		{
			char c = i < length ? value.charAt(i) : 0;
			boolean word = i < length && (c >= 256 || wordChars[c]);

			if (word)
			{
				if (start < 0)
				{
					start = i;
				}
			}
			else
			{
				if (start >= 0)
				{
					result.add(toToken(value.substring(start, i)));
					start = -1;
				}

				if (i < length && c < 256 && delimiters[c])
				{
					result.add(new Character(c));
				}
			}
		}

		return result;
	}

	private Object toToken ( String word )
	{
		if (parseNumbers)
		{
			try
			{
				// Double.valueOf also takes words such as "NaN", "Infinity" or "1e5", which then
				// become numbers.
				return Double.valueOf(word);
			}
			catch (NumberFormatException x)
			{
				// not a number: keep the word
			}
		}

		return word;
	}
}
