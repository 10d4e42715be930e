package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a Type 1 font program (PFA or PFB): the clear text part, then the
 * part after <code>eexec</code>, decrypted. Besides the operators of
 * {@link PostScriptParser} it runs <code>for</code> loops over procedures
 * and the binary reads and definitions of the private dictionary
 * (<code>RD</code>/<code>-|</code>, <code>ND</code>/<code>|-</code>,
 * <code>NP</code>/<code>|</code>), and tells subclasses when the
 * <i>CharStrings</i> dictionary begins, gets a glyph and ends.
 */
public abstract class AbstractFontParser extends PostScriptParser
{
	/** Key of the eexec encryption. */
	public static final int EEXEC_KEY = 55665;

	/** The CharStrings dictionary while it is being defined, else <code>null</code>. */
	private PdfDictionary charStrings;

	/** True after <code>dict</code> was called for the CharStrings dictionary. */
	private boolean charStringsPending;

	public AbstractFontParser(Logger logger)
	{
		super(logger);
	}

	public void reset()
	{
		super.reset();
		charStrings = null;
		charStringsPending = false;
	}

	/**
	 * Parses a font program; PFB segment headers are skipped.
	 */
	public void parse(InputStream in)
		throws AbortedException, IOException, PdfParseException
	{
		// PFB segment headers are removed below the PostScript reader, so PFA and PFB programs
		// parse alike.
		parseFont(new PostScriptInput(new PfbInputStream(in)));
	}

	/**
	 * Parses a font program.
	 * @throws AbortedException when parsing stopped at the end of the
	 * encrypted part.
	 */
	public void parseFont(PostScriptInput input)
		throws AbortedException, IOException, PdfParseException
	{
		parse(input);
	}

	/**
	 * Returns the dictionary being defined (the innermost of the
	 * dictionary stack).
	 */
	public PdfDictionary getFontDictionary()
	{
		return getCurrentDictionary();
	}

	/**
	 * Called before <code>dict</code> with the operands (the last one is
	 * the <code>dict</code> operator); the CharStrings dictionary is
	 * recognized by its name before the size.
	 */
	public void beginCharStrings(List operands)
	{
		int size = operands.size();
		if (size > 2)
		{
			// The operands end with name, size and the dict operator, as in [/CharStrings, 190,
			// dict], so the name is third from the end.
			Object name = operands.get(size - 3);
			charStringsPending = name instanceof PdfName && ((PdfName)name).getName().equals("CharStrings");
		}
	}

	/**
	 * Called when a glyph is defined in the CharStrings dictionary; the
	 * operands end with the glyph name and its charstring.
	 */
	public void recordGlyphIndex(List operands)
	{
	}

	/**
	 * Called at the end of the CharStrings dictionary.
	 * @return the CharStrings dictionary.
	 */
	public Map finishCharStrings(List operands)
	{
		Map result = charStrings;
		charStrings = null;
		return result;
	}

	public PdfDictionary execute(String command, List stack)
		throws AbortedException, IOException, PdfParseException
	{
		if (command.equals(DICT_WORD))
		{
			// A copy is passed so that adding the operator leaves the real stack unchanged.
			List operands = new ArrayList(stack);
			operands.add(new TextValue(command));
			beginCharStrings(operands);
			super.execute(command, stack);
			if (charStringsPending)
			{
				// Relies on dict leaving the new dictionary on top of the stack.
				charStrings = (PdfDictionary)stack.get(stack.size() - 1);
				charStringsPending = false;
			}
			return null;
		}
		if (command.equals("RD") || command.equals("-|"))
		{
			int length = ((Number)pop(stack)).intValue();
			// Skips the single space between RD and the binary data; a negative length reads
			// nothing.
			input.read();
			byte[] bytes = new byte[Math.max(length, 0)];
			input.readFully(bytes);
			stack.add(new PdfString(bytes));
			return null;
		}
		// The aliases become def and put so the checks below and the base class see the standard
		// words.
		if (command.equals("ND") || command.equals("|-"))
			command = DEF_WORD;
		else if (command.equals("NP") || command.equals("|"))
			command = PUT_WORD;
		// Runs before def, while the glyph name and charstring are still on the stack, and only in
		// the CharStrings dictionary itself.
		if (command.equals(DEF_WORD) && charStrings != null && getCurrentDictionary() == charStrings)
			recordGlyphIndex(stack);
		if (command.equals(END_WORD) && charStrings != null && getCurrentDictionary() == charStrings)
			finishCharStrings(stack);
		if (command.equals(FOR_WORD))
		{
			runFor(stack);
			return null;
		}
		if (command.equals(EEXEC_WORD))
		{
			pop(stack);
			PostScriptInput outer = input;
			// The decrypted part is parsed by this same parser and the clear input restored; the
			// exception always follows, so nothing after the encrypted part is parsed.
			parse(new PostScriptInput(new EexecInputStream(outer)));
			input = outer;
			throw new AbortedException("Type1Parser:eexec:End of encrypted part");
		}
		if (command.equals(CLOSEFILE_WORD))
			throw new AbortedException("Type1Parser:closefile");
		return super.execute(command, stack);
	}

	/**
	 * Runs <code>initial increment limit proc for</code>.
	 */
	private void runFor(List stack)
		throws AbortedException, IOException, PdfParseException
	{
		Object proc = pop(stack);
		double limit = ((Number)pop(stack)).doubleValue();
		double increment = ((Number)pop(stack)).doubleValue();
		double value = ((Number)pop(stack)).doubleValue();
		// The operands are consumed even when skipped; a zero increment would never reach the
		// limit.
		if (!(proc instanceof List) || increment == 0)
			return;
		List body = (List)proc;
		// The sign of increment sets the direction: 0 1 3 {...} for runs with 0, 1, 2, 3. More
		// than 65536 rounds is an error, and the value is pushed truncated to a whole number.
		for (int count = 0; increment > 0 ? value <= limit : value >= limit; value += increment)
		{
			if (++count > 65536)
				throw new PdfParseException("Type1Parser:for:Too many iterations");
			stack.add(new PdfLong((long)value));
			for (int i = 0; i < body.size(); i++)
			{
				Object element = body.get(i);
				// Words run as operators, so nested loops work; other elements are pushed as
				// operands.
				if (element instanceof TextValue)
					execute(((TextValue)element).getText(), stack);
				else
					stack.add(element);
			}
		}
	}

	/**
	 * Skips the 6 byte headers of the segments of a PFB file.
	 */
	private static class PfbInputStream extends FilterInputStream
	{
		private long remaining = -1;

		PfbInputStream(InputStream in)
		{
			super(new PushbackInputStream(in, 1));
		}

		public int read() throws IOException
		{
			// At the start and at each segment end, a byte other than 0x80 means no PFB headers,
			// and the rest passes through unlimited.
			if (remaining == 0 || remaining < 0)
			{
				int b = in.read();
				if (b != 0x80)
				{
					if (b >= 0)
						((PushbackInputStream)in).unread(b);
					remaining = Long.MAX_VALUE;
				}
				else
				{
					int type = in.read();
					// Segment type 3 marks the end of the file.
					if (type == 3 || type < 0)
						return -1;
					long length = 0;
					for (int i = 0; i < 4; i++)
						length |= (long)(in.read() & 0xFF) << (8 * i);
					remaining = length;
					return read();
				}
			}
			int b = in.read();
			if (b >= 0)
				remaining--;
			return b;
		}

		public int read(byte[] buffer, int offset, int length) throws IOException
		{
			int count = 0;
			while (count < length)
			{
				int b = read();
				if (b < 0)
					break;
				buffer[offset + count++] = (byte)b;
			}
			return count > 0 ? count : -1;
		}
	}

	/**
	 * Decrypts the eexec part (binary or hexadecimal); the first four plain
	 * bytes are dropped.
	 */
	private static class EexecInputStream extends InputStream
	{
		private InputStream in;
		private int r = EEXEC_KEY;
		private boolean hex;
		private boolean started;

		EexecInputStream(InputStream in)
		{
			this.in = in;
		}

		private int next() throws IOException
		{
			if (!hex)
				return in.read();
			int high;
			do
				high = in.read();
			while (high >= 0 && Character.isWhitespace((char)high));
			int low;
			do
				low = in.read();
			while (low >= 0 && Character.isWhitespace((char)low));
			if (high < 0 || low < 0)
				return -1;
			return (Character.digit((char)high, 16) << 4) | Character.digit((char)low, 16);
		}

		public int read() throws IOException
		{
			if (!started)
			{
				started = true;
				int b;
				do
					b = in.read();
				while (b == ' ' || b == '\r' || b == '\n' || b == '\t');
				if (b < 0)
					return -1;
				byte[] first = new byte[4];
				first[0] = (byte)b;
				for (int i = 1; i < 4; i++)
					first[i] = (byte)in.read();
				// The part counts as hexadecimal only if all four first bytes are hex digits.
				hex = true;
				for (int i = 0; i < 4; i++)
				{
					if (Character.digit((char)(first[i] & 0xFF), 16) < 0)
						hex = false;
				}
				if (hex)
				{
					// first four hex digits are the first two cipher bytes
					decrypt((Character.digit((char)first[0], 16) << 4) | Character.digit((char)first[1], 16));
					decrypt((Character.digit((char)first[2], 16) << 4) | Character.digit((char)first[3], 16));
					// Four plain bytes are dropped; in hex the first four digits gave only two
					// cipher bytes, so two more are read.
					decrypt(next());
					decrypt(next());
				}
				else
				{
					for (int i = 0; i < 4; i++)
						decrypt(first[i] & 0xFF);
				}
			}
			int c = next();
			return c < 0 ? -1 : decrypt(c);
		}

		private int decrypt(int c)
		{
			int p = (c ^ (r >> 8)) & 0xFF;
			// The key advances by the cipher byte, not the plain one, so bytes must be decrypted
			// in order.
			r = ((c + r) * 52845 + 22719) & 0xFFFF;
			return p;
		}
	}
}
