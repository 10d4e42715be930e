package com.nortatix.publishor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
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
	private static final byte CLASS_QUOTE = 3;

	/** Token types returned by {@link #read}, besides delimiter and quote characters. */
	public static final int TT_EOF = -1;
	/**
	 * The token types are negative, so they never clash with a character returned as its own type.
	 */
	public static final int TT_WORD = -4;
	public static final int TT_WHITESPACE = -5;

	/** Class of each character below 256; higher characters are word characters. */
	private byte[] classes = new byte[256];

	/** True to return delimiters as tokens. */
	private boolean returnDelimiters = true;

	public DelimiterTokenizer()
	{
		resetSyntax();
		// Together with the next line, this makes every character below 256 a word or whitespace
		// character, so by default there are no delimiters.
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
		// The range is clamped to 0..255. Characters at 256 and above keep the word class whatever
		// is asked.
		for (int i = Math.max(low, 0); i <= high && i < classes.length; i++)
		{
			// Clearing only resets characters that currently have this class. For example,
			// wordChars(0, 40, false) leaves 0..32 as whitespace.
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
			// A plain clone would share the class table, the pending text and the pushed tokens.
			// Each is copied so the two tokenizers read apart, though the reader is still shared.
			copy.classes = classes.clone();
			copy.pendingChars = new StringBuffer(pendingChars.toString());
			copy.pushedTokens = new LinkedList(pushedTokens);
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
			// Whitespace and quote characters only end a word. With '"' as a quote, "a\"b" gives
			// "a" and "b".
			if (charClass == CLASS_DELIMITER && returnDelimiters)
				tokens.add(String.valueOf(ch));
		}
		if (word.length() > 0)
			tokens.add(word.toString());
		return tokens;
	}

	// ---- Reading tokens from a character stream ----------------------------
	//
	// read() returns TT_EOF, TT_WORD (a run of word characters), TT_WHITESPACE
	// (a run of whitespace, when kept), a quote character (the quoted text is
	// the token) or any other character by itself. Tokens read may be pushed
	// back (unread, pushChar, pushToken) and are then read again, the last
	// pushed first; text pushed back (pushText) is read again as characters.

	private transient Reader reader;
	private transient StringBuffer pendingChars = new StringBuffer();
	private transient LinkedList pushedTokens = new LinkedList();
	private transient int lastType = TT_EOF;
	private transient String lastToken;
	private transient int position;
	private boolean keepWhitespace = true;
	private boolean ignoreCase;
	private boolean escapes;
	private boolean eolSignificant;

	/**
	 * Sets the character stream to read from.
	 * @param reset whether the tokens and text pushed back are dropped.
	 */
	public void setReader(Reader reader, boolean reset)
	{
		this.reader = reader;
		// Without reset, tokens and text pushed back are still read first, before the new reader.
		if (reset)
		{
			pendingChars.setLength(0);
			pushedTokens.clear();
			lastType = TT_EOF;
			lastToken = null;
			position = 0;
		}
	}

	/** Makes all characters delimiters and sets the reading options to their defaults. */
	public void initialize()
	{
		// Unlike the constructor, this leaves no word or whitespace characters. returnDelimiters
		// is not reset.
		resetSyntax();
		keepWhitespace = true;
		ignoreCase = false;
		escapes = false;
		eolSignificant = false;
	}

	/** Whether word tokens are returned in lower case. */
	public void setIgnoreCase(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	/** Whether whitespace runs are returned as tokens (else skipped). */
	public void setKeepWhitespace(boolean keepWhitespace)
	{
		this.keepWhitespace = keepWhitespace;
	}

	/** Whether a backslash escapes the next character inside quotes. */
	public void setEscapes(boolean escapes)
	{
		this.escapes = escapes;
	}

	/** Whether line ends are returned as '\n' tokens of their own. */
	public void setEolSignificant(boolean eolSignificant)
	{
		this.eolSignificant = eolSignificant;
	}

	/** Makes the characters of the range whitespace, or delimiters. */
	public void setWhitespace(char low, char high, boolean set)
	{
		whitespaceChars(low, high, set);
	}

	/** Makes the characters of the range word characters, or delimiters. */
	public void setCharRange(char low, char high, boolean set)
	{
		wordChars(low, high, set);
	}

	/** Makes the character a quote (quoted text is one token), or a delimiter. */
	public void setQuote(char quote, boolean set)
	{
		if (quote < classes.length)
			classes[quote] = set ? CLASS_QUOTE : CLASS_DELIMITER;
	}

	/**
	 * Makes the character part of words (<code>keep</code>), or a
	 * delimiter returned by itself.
	 */
	public void setMarker(char marker, boolean keep)
	{
		if (marker < classes.length)
			classes[marker] = keep ? CLASS_WORD : CLASS_DELIMITER;
	}

	/** The text of the last token read: null for a delimiter or the end. */
	public String getToken()
	{
		return lastToken;
	}

	/** Column of the next character in its line. */
	public int getPosition()
	{
		return position;
	}

	/** Reads the next token; see the types above. */
	public int read() throws IOException
	{
		// Pushed tokens come back as pushed, without ignoreCase or the current classes being
		// applied again.
		if (!pushedTokens.isEmpty())
		{
			Object[] t = (Object[])pushedTokens.removeFirst();
			lastType = ((Integer)t[0]).intValue();
			lastToken = (String)t[1];
			return lastType;
		}
		while (true)
		{
			int c = nextChar();
			if (c < 0)
				return setLast(TT_EOF, null);
			// Tested before the class, so '\n' is its own token even when it is a whitespace
			// character.
			if (eolSignificant && c == '\n')
				return setLast('\n', null);
			byte charClass = classOf((char)c);
			if (charClass == CLASS_WHITESPACE)
			{
				StringBuffer sb = new StringBuffer();
				sb.append((char)c);
				while ((c = nextChar()) >= 0 && classOf((char)c) == CLASS_WHITESPACE
					&& !(eolSignificant && c == '\n'))
					sb.append((char)c);
				// The first character of the next token goes back to the pending text; the end
				// (-1) is not put back.
				backChar(c);
				if (keepWhitespace)
					return setLast(TT_WHITESPACE, sb.toString());
				continue;
			}
			if (charClass == CLASS_WORD)
			{
				StringBuffer sb = new StringBuffer();
				sb.append((char)c);
				while ((c = nextChar()) >= 0 && classOf((char)c) == CLASS_WORD)
					sb.append((char)c);
				backChar(c);
				String word = sb.toString();
				// The no-argument toLowerCase uses the default locale.
				return setLast(TT_WORD, ignoreCase ? word.toLowerCase() : word);
			}
			if (charClass == CLASS_QUOTE)
			{
				int quote = c;
				StringBuffer sb = new StringBuffer();
				// The closing quote is consumed but not kept. An unclosed quote yields everything
				// up to the end, without an error.
				while ((c = nextChar()) >= 0 && c != quote)
				{
					// The backslash is dropped and the next character kept as is, even a quote. No
					// "\n"-style translation is done.
					if (escapes && c == '\\')
					{
						c = nextChar();
						if (c < 0)
							break;
					}
					sb.append((char)c);
				}
				return setLast(quote, sb.toString());
			}
			return setLast(c, null);
		}
	}

	/** Pushes the last token read back: the next read returns it again. */
	public void unread()
	{
		pushToken(lastType, lastToken);
	}

	/** Pushes a delimiter character back as a token. */
	public void pushChar(char c)
	{
		pushToken(c, null);
	}

	/** Pushes a token back. */
	public void pushToken(int type, String token)
	{
		// Added at the front, so the last token pushed is read first.
		pushedTokens.addFirst(new Object[] {new Integer(type), token});
	}

	/** Pushes text back, to be read again as characters after the tokens pushed back. */
	public void pushText(String text)
	{
		pendingChars.insert(0, text);
		// The tokens pushed back are inserted ahead of this text, so they are read before it.
		tokensToText();
	}

	/**
	 * If the next character is a quote, reads it and returns it; else
	 * returns null.
	 */
	public Character peekQuote() throws IOException
	{
		// Pushed tokens are turned into text first so the peek sees the character that really
		// comes next.
		tokensToText();
		int c = nextChar();
		if (c >= 0 && classOf((char)c) == CLASS_QUOTE)
			return new Character((char)c);
		backChar(c);
		return null;
	}

	/**
	 * Skips the whitespace that follows the last token; with
	 * <code>keepLast</code> a last token that is not whitespace is pushed
	 * back to be read again.
	 */
	public void skipSpace(boolean keepLast) throws IOException
	{
		tokensToText();
		int c;
		while ((c = nextChar()) >= 0 && classOf((char)c) == CLASS_WHITESPACE)
			;
		backChar(c);
		// The token read before this call is pushed back onto the token list, so the next read
		// returns it ahead of the text.
		if (lastType != TT_WHITESPACE && keepLast)
			unread();
	}

	/**
	 * Reads the characters up to the given text, which is read too.
	 * @param end text that ends the characters read.
	 * @param caseSensitive whether the end text must match in case.
	 * @return the characters before the end text (all that was left if the
	 *         end text never came).
	 */
	public String readUntil(String end, boolean caseSensitive) throws IOException
	{
		tokensToText();
		StringBuffer sb = new StringBuffer();
		int n = end.length();
		int c;
		while ((c = nextChar()) >= 0)
		{
			sb.append((char)c);
			int l = sb.length();
			// Tests the tail after each character. With end "-->", the input "ab-->c" returns "ab"
			// and leaves "c" unread.
			if (l >= n && sb.substring(l - n).regionMatches(!caseSensitive, 0, end, 0, n))
			{
				sb.setLength(l - n);
				// The end text is reported as the last token, as a word.
				lastType = TT_WORD;
				lastToken = end;
				return sb.toString();
			}
		}
		lastType = TT_EOF;
		lastToken = null;
		return sb.toString();
	}

	/** Closes the character stream. */
	public void close() throws IOException
	{
		if (reader != null)
		{
			reader.close();
			reader = null;
		}
	}

	private int setLast(int type, String token)
	{
		lastType = type;
		lastToken = token;
		return type;
	}

	private int nextChar() throws IOException
	{
		int c;
		if (pendingChars.length() > 0)
		{
			c = pendingChars.charAt(0);
			pendingChars.deleteCharAt(0);
		}
		else
			c = reader != null ? reader.read() : -1;
		// A column count: reset at each line end. backChar only steps it back, never below 0.
		if (c == '\n')
			position = 0;
		else if (c >= 0)
			position++;
		return c;
	}

	private void backChar(int c)
	{
		if (c >= 0)
		{
			pendingChars.insert(0, (char)c);
			if (position > 0)
				position--;
		}
	}

	/** Turns the tokens pushed back into the text they were read from. */
	private void tokensToText()
	{
		if (pushedTokens.isEmpty())
			return;
		StringBuffer sb = new StringBuffer();
		while (!pushedTokens.isEmpty())
		{
			Object[] t = (Object[])pushedTokens.removeFirst();
			int type = ((Integer)t[0]).intValue();
			String token = (String)t[1];
			// Words and whitespace become their text. A quoted token becomes quote, text, quote,
			// with escapes not restored. A character token becomes that character, and TT_EOF adds
			// nothing.
			if (type == TT_WORD || type == TT_WHITESPACE)
				sb.append(token);
			else if (type >= 0 && token != null)
				sb.append((char)type).append(token).append((char)type);
			else if (type >= 0)
				sb.append((char)type);
		}
		// Put ahead of any pending text so the tokens are read again first.
		pendingChars.insert(0, sb.toString());
	}
}
