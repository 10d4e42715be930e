/*
 * Tokenises PDF and PostScript syntax from a byte source that may be a RandomAccessSource,
 * RandomAccessFile or InputStream, building names, numbers, strings, arrays, dictionaries and
 * streams. Every reader pulls bytes through read, which first drains pushed-back input. That input
 * is characters in buffer, held in reverse so the last one is read next, and number objects in
 * pending, which turn back into text once any character is read or unread. Parsers look ahead with
 * peek and restore input with unread or unreadString when they fail. Positioning methods need
 * random access and work relative to offset, and seek discards all pushed-back input.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class PostScriptInput extends InputStream implements PdfTokens {
	/**
	 * Returned by readEscapedChar for a backslash line continuation; it is a short so it can't
	 * equal any decoded char, which is never negative.
	 */
	public static final short ESCAPE_SKIP = -2;
	public static final int EOF = -1;
	/**
	 * Set from the system property PSInput.debug; when true, read echoes each character and unread
	 * echoes pushed-back ones to standard error.
	 */
	public static boolean debug;
	/**
	 * Base subtracted by getPosition and getLength and added by seek and the stream slice, so
	 * positions are relative to it; e.g. offset 512 makes source byte 612 position 100.
	 */
	private long offset;
	static {
		try {
			debug = Boolean.getBoolean("PSInput.debug");
		} catch (Throwable t) {
		}
	}
	/**
	 * Pushed-back characters in reverse order: the last char is read next, and read truncates it
	 * off. Null after close.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Number objects pushed back by unreadObject. Each counts as one slot in bufferIndex though it
	 * has no char in buffer, and they always sit above any buffered chars because unread turns
	 * them into text first.
	 */
	private Stack pending = new Stack();
	private Object source;
	/**
	 * Index of the next pushed-back char, or -1 when nothing is pushed back; it stays equal to
	 * buffer length minus one plus pending size.
	 */
	private int bufferIndex = -1;

	/**
	 * A source of any type other than the four that read handles reads as EOF at once.
	 */
	public PostScriptInput(Object source) {
		this.source = source;
	}

	/**
	 * All pushed-back input is dropped before the source is closed; afterwards buffer is null, and
	 * unread and hashCode both use it.
	 */
	public void close() throws IOException {
		if (this.buffer != null) {
			this.pending.clear();
			this.buffer.setLength(0);
			this.buffer = null;
			this.bufferIndex = -1;
		}
		if (this.source != null) {
			IoUtils.closeQuietly(this.source);
			this.source = null;
		}
		super.close();
	}

	public int read() throws IOException {
		int ch;
		// Pushed-back input comes before the source; pending numbers are first expanded into chars
		// so the top of buffer is the next char.
		if (this.bufferIndex >= 0) {
			if (!this.pending.isEmpty()) {
				unreadPending();
			}
			ch = this.buffer.charAt(this.bufferIndex);
			// setLength(bufferIndex) drops the char just taken, then the index moves down to the
			// new top.
			this.buffer.setLength(this.bufferIndex--);
		} else if (this.source instanceof RandomAccessSource) {
			ch = ((RandomAccessSource) this.source).read();
		} else if (this.source instanceof RandomAccessFile) {
			ch = ((RandomAccessFile) this.source).read();
		} else if (this.source instanceof PushbackInputStream) {
			ch = ((PushbackInputStream) this.source).read();
		} else if (this.source instanceof InputStream) {
			ch = ((InputStream) this.source).read();
		} else {
			ch = EOF;
		}
		if (debug) {
			if (ch < 0) {
				System.err.println("EOF");
			} else if (Character.isWhitespace((char) ch)) {
				System.err.print((char) ch);
			} else if (Character.isISOControl((char) ch)) {
				System.err.print(" CTRL-" + ch + " ");
			} else {
				System.err.print((char) ch);
			}
		}
		return ch;
	}

	public boolean equals(Object object) {
		if (!(object instanceof PostScriptInput)) {
			return (false);
		}
		return (false);
	}

	public int hashCode() {
		return (ObjectUtil.hashValue(this.source) + this.buffer.hashCode());
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<psInput");
		buffer.append(Strings.toXML("unput", this.buffer));
		buffer.append(">");
		buffer.append(this.source);
		buffer.append("</psInput>");
		return (buffer.toString());
	}

	/**
	 * Turns pending numbers into text on top of buffer, most recently pushed first and separated
	 * by single spaces. Their slot count is taken from bufferIndex and the text length added. E.g.
	 * pushing 1 then 2 gives text "2 1", appended reversed as "1 2" so read returns '2' first.
	 */
	private void unreadPending() {
		int pendingSize;
		int length;
		StringBuffer pendingData = new StringBuffer();
		this.bufferIndex -= this.pending.size();
		pendingData.append(this.pending.pop().toString());
		while (!this.pending.isEmpty()) {
			pendingData.append(' ');
			pendingData.append(this.pending.pop().toString());
		}
		pendingSize = pendingData.length();
		this.bufferIndex += pendingSize;
		for (length = pendingSize; --length >= 0;) {
			this.buffer.append(pendingData.charAt(length));
		}
	}

	public PdfStream newStream(Map dictionary, Measurable measurable,
			Object source) throws IOException {
		return (new PdfStream(this, measurable, dictionary, source));
	}

	public long getOffset() {
		return (this.offset);
	}

	/**
	 * Position of the next char to be read, relative to offset: the source pointer minus offset
	 * minus chars still in buffer. E.g. pointer 120, offset 20 and two unread chars give 98. Needs
	 * a RandomAccessSource or RandomAccessFile.
	 */
	public long getPosition() throws IOException {
		long position;
		if (this.source instanceof RandomAccessSource) {
			position = ((RandomAccessSource) this.source).getFilePointer();
		} else if (this.source instanceof RandomAccessFile) {
			position = ((RandomAccessFile) this.source).getFilePointer();
		} else {
			throw new IOException("PSInput:seek:No random access");
		}
		return (position - getOffset() - this.buffer.length());
	}

	public Object getSource() {
		return (this.source);
	}

	/**
	 * PostScript delimiters plus space, NUL, tab, form feed, CR and LF; readWord stops before any
	 * of these.
	 */
	public static boolean isDelimiter(char ch) {
		switch (ch) {
		case '>':
		case '<':
		case ')':
		case '(':
		case '/':
		case '{':
		case '}':
		case '[':
		case ']':
		case '%':
		case ' ':
		case '\0':
		case '\t':
		case '\f':
		case '\r':
		case '\n':
			return (true);
		}
		return (false);
	}

	/**
	 * Source length minus offset; like getPosition it needs random access.
	 */
	public long getLength() throws IOException {
		long length;
		if (this.source instanceof RandomAccessSource) {
			length = ((RandomAccessSource) this.source).length();
		} else if (this.source instanceof RandomAccessFile) {
			length = ((RandomAccessFile) this.source).length();
		} else {
			throw new IOException("PSInput:length:No random access");
		}
		return (length - getOffset());
	}

	/**
	 * With pending numbers on top it returns the digit '0' without expanding them, so callers take
	 * their number branch. Otherwise it reads and pushes back; at EOF nothing is pushed back,
	 * since unread ignores -1.
	 */
	public int peek() throws IOException {
		if (this.bufferIndex >= 0) {
			return ((this.pending.isEmpty()) ? this.buffer
					.charAt(this.bufferIndex) : '0');
		}
		int peek = read();
		unread(peek);
		return (peek);
	}

	/**
	 * Consumes leading whitespace and the keyword if the keyword follows, otherwise restores
	 * input. E.g. keyword "stream" over "stx": 'x' fails with index at 3, so 'x', 't' and 's' are
	 * unread, then the whitespace. No delimiter is required after the keyword, and skipWhitespace
	 * throws EOFException at end of input.
	 */
	public boolean tryReadKeyword(String keyword) throws IOException {
		byte[] buffer;
		try {
			// ISO646-US is a Java alias for US-ASCII, a charset every Java runtime must support.
			buffer = keyword.getBytes("ISO646-US");
		} catch (UnsupportedEncodingException cannotHappen) {
			throw new PublishorError("PSInput:peek", cannotHappen);
		}
		String white = skipWhitespace();
		int index = 0;
		while (index < buffer.length) {
			int ch = read();
			if (ch != (buffer[index++] & 0xFF)) {
				unread(ch);
				while (--index > 0) {
					unread(buffer[index - 1]);
				}
				unreadString(white);
				return (false);
			}
		}
		return (true);
	}

	/**
	 * Needs '[' next after whitespace, then reads objects with readObject until ']', which is
	 * consumed; nested arrays recurse through readObject.
	 */
	public PdfArray readArray(Measurable measurable)
			throws IOException, PostScriptException {
		List list = new LinkedList();
		skipWhitespace();
		switch (read()) {
		case EOF:
			throw new EOFException("PSInput:readArray:EOF");
		case '[':
			while (true) {
				skipWhitespace();
				switch (peek()) {
				case EOF:
					throw new EOFException("PSInput:readArray:EOF");
				case ']':
					read();
					return (new PdfArray(this, measurable, list));
				default:
					list.add(readObject(measurable));
					break;
				}
			}
		default:
			throw new PostScriptException("PSInput:readArray:Not an array");
		}
	}

	/**
	 * On failure the word and then the whitespace go back, so the input is as it was before the
	 * call.
	 */
	public BooleanValue readBoolean() throws IOException, PostScriptException {
		String white = skipWhitespace();
		String word = readWord();
		if (word.equals("true")) {
			return (BooleanValue.TRUE);
		}
		if (word.equals("false")) {
			return (BooleanValue.FALSE);
		}
		unreadString(word);
		unreadString(white);
		throw new PostScriptException(
				"PSInput:readBoolean:Not a boolean:" + word);
	}

	/**
	 * Decodes the char after a backslash in a literal string; the backslash is already consumed.
	 * Digit escapes take up to three digits as place values of eight, e.g. \101 gives 1*64+0*8+1 =
	 * 65; readString keeps only the low byte of the result.
	 */
	public short readEscapedChar() throws IOException, PostScriptException {
		char result = ' ';
		int ch = read();
		switch (ch) {
		case 'n':
			return ('\n');
		case 'r':
			return ('\r');
		case 't':
			return ('\t');
		case 'b':
			result = '\b';
			break;
		case 'f':
			result = '\f';
			break;
		case '\\':
			result = '\\';
			break;
		case '(':
			result = '(';
			break;
		case ')':
			result = ')';
			break;
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			int next = peek();
			if ((next >= 0) && Character.isDigit((char) next)) {
				read();
				int next2 = peek();
				if ((next2 >= 0) && Character.isDigit((char) next2)) {
					read();
					result = (char) (((ch - 48) * 64) + ((next - 48) * 8) + (next2 - 48));
				} else {
					result = (char) (((ch - 48) * 8) + (next - 48));
				}
			} else {
				result = (char) ch;
			}
			break;
		// CR, CRLF and LF after a backslash are a line continuation: ESCAPE_SKIP tells readString
		// to write nothing.
		case '\r':
			if (peek() == '\n') {
				read();
			}
			return (ESCAPE_SKIP);
		case '\n':
			return (ESCAPE_SKIP);
		// Any other char, EOF included, throws.
		default:
			throw new PostScriptException(
					"PSInput:readCES:Invalid octal code");
		}
		return ((short) result);
	}

	/**
	 * Returns the comment from '%' up to the line end, which is pushed back for the next reader;
	 * at EOF it returns what it has.
	 */
	public String readComment() throws IOException, PostScriptException {
		skipWhitespace();
		int ch = read();
		if (ch != '%') {
			unread(ch);
			throw new PostScriptException("PSInput:readComment:Not a comment");
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append((char) ch);
		while (true) {
			ch = read();
			if (ch < 0) {
				return (buffer.toString());
			}
			if ((ch == '\n') || (ch == '\r')) {
				unread(ch);
				return (buffer.toString());
			}
			buffer.append((char) ch);
		}
	}

	/**
	 * Skips forward past the next "<<", reads name and value pairs until '>' and skips past ">>";
	 * a later duplicate key replaces the earlier one. If "stream" follows, the map becomes the
	 * stream's dictionary. Parse errors are rethrown as IOException with the cause kept.
	 */
	public PdfDictionary readDictionary(Measurable measurable)
			throws IOException {
		Map properties = new HashMap();
		seekForward("<<");
		try {
			while (true) {
				skipWhitespace();
				if (peek() == '>') {
					break;
				}
				properties.put(readName(), readObject(measurable));
			}
		} catch (PostScriptException nameRequired) {
			IOException problem = new IOException(
					"PSInput:readDictionary:" + nameRequired.getMessage());
			problem.initCause(nameRequired);
			throw problem;
		}
		seekForward(">>");
		if (tryReadKeyword("stream")) {
			return (readStream(properties, measurable));
		}
		return (new PdfDictionary(this, measurable, properties));
	}

	/**
	 * Fills the whole array through read, so pushed-back chars come first; throws EOFException if
	 * input ends early.
	 */
	public void readFully(byte[] bytes) throws IOException {
		int index = 0;
		while (index < bytes.length) {
			int ch = read();
			if (ch < 0) {
				throw new EOFException("PSInput:readFully:EOF");
			}
			bytes[index++] = (byte) (ch & 0xFF);
		}
	}

	/**
	 * A PdfLong on top of pending is returned directly, freeing its slot. Otherwise the word must
	 * start with a digit, so signs are refused, and a word such as 12.5 makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public long readInteger() throws IOException, PostScriptException {
		if (!this.pending.isEmpty()
				&& (((PdfNumber) this.pending.peek()) instanceof PdfLong)) {
			this.bufferIndex--;
			return (((PdfLong) this.pending.pop()).getValue());
		}
		skipWhitespace();
		int ch = peek();
		if (ch < 0) {
			throw new EOFException("PSInput:readInteger:EOF");
		}
		if (!Character.isDigit((char) ch)) {
			throw new PostScriptException("PSInput:readInteger:Not an integer");
		}
		return (Long.parseLong(readWord()));
	}

	/**
	 * Returns the word after '/', without the slash; '/' followed by a delimiter gives an empty
	 * name.
	 */
	public PdfName readName() throws IOException, PostScriptException {
		skipWhitespace();
		if (peek() == '/') {
			read();
			return (new PdfName(readWord()));
		}
		throw new PostScriptException("PSInput:readName:Not a name");
	}

	/**
	 * Returns Java null for the word null.
	 */
	public PdfValue readNull() throws IOException, PostScriptException {
		String word = readWord();
		if (word.equals("null")) {
			return (null);
		}
		throw new PostScriptException("PSInput:readNull:Not a 'null':" + word);
	}

	/**
	 * Any pushed-back number is returned first. Otherwise it scans signs, digits and one '.',
	 * stopping at the first other char, which is pushed back. Digits gather in fraction, and '.'
	 * moves them to whole and the text decimal. E.g. "-12.5 ": '-' sets the sign, "12" then '.'
	 * makes whole 12, "5" collects, ' ' ends it, giving 12.5 and "12.5", negated to -12.5 and
	 * "-12.5". Without '.', the digits become a PdfLong; a sign with no digits throws.
	 */
	public PdfNumber readNumber() throws IOException, PostScriptException {
		int ch;
		if (!this.pending.isEmpty()) {
			this.bufferIndex--;
			return ((PdfNumber) this.pending.pop());
		}
		skipWhitespace();
		switch (peek()) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
		case '+':
		case '-':
		case '.':
			boolean isDecimal = false;
			boolean isSigned = false;
			boolean isNegative = false;
			long whole = 0L;
			StringBuffer fraction = new StringBuffer();
			String decimal = null;
			while (true) {
				ch = read();
				switch (ch) {
				case '+':
					// A second sign, or a sign after '.', is rejected.
					if ((isSigned) || (isDecimal)) {
						throw new PostScriptException(
								"PSInput:readNumber:Unexpected '+'");
					}
					isSigned = true;
					break;
				default:
					unread(ch);
					if (isDecimal) {
						double value = whole;
						if (fraction.length() > 0) {
							String decimalFraction = "."
									+ fraction.toString();
							decimal = ((decimal == null) ? "0" : decimal)
									+ decimalFraction;
							value += Double.parseDouble(decimalFraction);
						}
						if (isNegative) {
							value *= -1;
							decimal = "-" + decimal;
						}
						return (new PostScriptReal(value, decimal));
					}
					if (fraction.length() > 0) {
						long value = Long.parseLong(fraction.toString());
						if (isNegative) {
							value *= -1;
						}
						return (new PdfLong(value));
					}
					throw new PostScriptException(
							"PSInput:readNumber:Lone sign");
				case '-':
					if ((isSigned) || (isDecimal)) {
						throw new PostScriptException(
								"PSInput:readNumber:Unexpected '-'");
					}
					isNegative = isSigned = true;
					break;
				case '.':
					// A second '.' ends in an exception.
					if (isDecimal) {
						throw new PostScriptException(
								"PSInput:readNumber:Unexpected '.'");
					}
					isDecimal = true;
					if (fraction.length() > 0) {
						decimal = fraction.toString();
						whole = Long.parseLong(decimal);
						fraction.setLength(0);
					}
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					fraction.append((char) ch);
				}
			}
		default:
			throw new PostScriptException("PSInput:readNumber:Not a number");
		}
	}

	/**
	 * Picks the parser from the next char. A word is a number if it starts with a digit, sign or
	 * '.', a boolean if it is true or false, and otherwise a TextValue, null included. EOF yields
	 * null. A word starting with a delimiter such as ']' is empty, hence "Unreadable object".
	 */
	public PdfValue readObject(Measurable measurable)
			throws IOException, PostScriptException {
		skipWhitespace();
		switch (peek()) {
		case EOF:
			return (null);
		case '(':
			return (readString());
		case '/':
			return (readName());
		case '[':
			return (readArray(measurable));
		case '{':
			return (readProcedure(null));
		// The '<' is read to look past it and then pushed back, so "<<" selects a dictionary and
		// anything else a hex string, both parsed from the '<'.
		case '<':
			read();
			int next = peek();
			unread('<');
			if (next == '<') {
				return (readDictionary(measurable));
			}
			return (readString());
		// Pushed-back numbers arrive here because peek reports them as '0'; readWord expands them
		// to text for PdfNumber.parse.
		default:
			String word = readWord();
			if ((word == null) || (word.length() == 0)) {
				throw new PostScriptException(
						"PSInput:readObject:Unreadable object");
			}
			switch (word.charAt(0)) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case '+':
			case '-':
			case '.':
				return (PdfNumber.parse(word));
			case 't':
				if (word.equals("true")) {
					return (BooleanValue.TRUE);
				}
				break;
			case 'f':
				if (word.equals("false")) {
					return (BooleanValue.FALSE);
				}
				break;
			}
			return (new TextValue(word));
		}
	}

	/**
	 * Same loop as readArray, delimited by braces.
	 */
	public PdfArray readProcedure(Measurable measurable)
			throws IOException, PostScriptException {
		List list = new LinkedList();
		skipWhitespace();
		switch (read()) {
		case EOF:
			throw new EOFException("PSInput:readArray:EOF");
		case '{':
			while (true) {
				skipWhitespace();
				switch (peek()) {
				case EOF:
					throw new EOFException("PSInput:readArray:EOF");
				case '}':
					read();
					return (new PdfArray(this, measurable, list));
				default:
					list.add(readObject(measurable));
					break;
				}
			}
		default:
			throw new PostScriptException("PSInput:readArray:Not an procedure");
		}
	}

	/**
	 * Called just after "stream", which must be followed by LF or CRLF. The data start comes from
	 * getPosition, which throws without random access, so only RandomAccessSource and
	 * RandomAccessFile sources get past it.
	 */
	public PdfStream readStream(Map dictionary, Measurable measurable)
			throws IOException {
		int ch = read();
		switch (ch) {
		case '\n':
			break;
		case '\r':
			if ((ch = read()) != '\n') {
				throw new IOException(
						"PSInput:readStream:Unexpected content after 'stream':"
								+ ch);
			}
			break;
		default:
			throw new IOException(
					"PSInput:readStream:Unexpected content after 'stream':"
							+ ch);
		}
		long start = getPosition();
		// Length may be an indirect value; it is unwrapped and must then be a Number.
		PdfValue pdfLength = (PdfValue) dictionary.get(new PdfName("Length"));
		if (pdfLength instanceof Unwrappable) {
			try {
				pdfLength = ((Unwrappable) pdfLength).unwrap();
			} catch (PdfParseException problem) {
				throw new PdfIOException(
						"PSInput:readStream:Dereference failed", problem);
			}
		}
		Object source;
		// A RandomAccessSource gets its own slice of the data, and this input seeks past the data
		// plus the nine chars of "endstream": e.g. start 200 with Length 50 slices 50 bytes at 200
		// plus offset and seeks to 259. A RandomAccessFile source is shared with the stream and
		// not moved.
		if (this.source instanceof RandomAccessSource) {
			RandomAccessSource parent = (RandomAccessSource) this.source;
			long length = ((Number) pdfLength).longValue();
			source = parent.slice(start + getOffset(), length);
			seek(start + length + "endstream".length());
		} else {
			source = this.source;
		}
		return (newStream(dictionary, measurable, source));
	}

	/**
	 * Literal strings count parentheses so balanced nested pairs stay in the content, e.g. (a(b)c)
	 * gives a(b)c. Hex strings ignore whitespace and pad an odd last digit with zero, e.g. <4 1B>
	 * gives 0x41 0xB0. The byte buffer is closed in finally, after the result is built.
	 */
	public PdfString readString() throws IOException, PostScriptException {
		skipWhitespace();
		int ch = read();
		switch (ch) {
		case EOF:
			throw new EOFException("PSInput:readString:EOF");
		case '(':
			int depth = 1;
			DirectByteArrayOutputStream buffer = new DirectByteArrayOutputStream();
			try {
				while (true) {
					ch = read();
					switch (ch) {
					case EOF:
						throw new EOFException("PSInput:readString:EOF");
					case '(':
						depth++;
						buffer.write(ch);
						break;
					case ')':
						if (--depth == 0) {
							return (new PdfString(buffer.getBuffer(), 0,
									buffer.size()));
						}
						buffer.write(ch);
						break;
					case '\\':
						short b = readEscapedChar();
						if (b != ESCAPE_SKIP) {
							buffer.write((byte) b);
						}
						break;
					default:
						buffer.write(ch);
						break;
					}
				}
			} finally {
				IoUtils.closeQuietly(buffer);
			}
		case '<':
			// pending high nibble of a hex pair, or -1 if none
			int high = -1;
			buffer = new DirectByteArrayOutputStream();
			try {
				while (true) {
					ch = read();
					int digit;
					switch (ch) {
					case EOF:
						throw new EOFException("PSInput:readString:EOF");
					case '>':
						if (high != -1) {
							buffer.write((byte) (high * 16));
						}
						return (new PdfString(buffer.getBuffer(), 0, buffer.size()));
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						digit = ch - '0';
						break;
					case 'A':
					case 'B':
					case 'C':
					case 'D':
					case 'E':
					case 'F':
						digit = ch - 'A' + 10;
						break;
					case 'a':
					case 'b':
					case 'c':
					case 'd':
					case 'e':
					case 'f':
						digit = ch - 'a' + 10;
						break;
					default:
						if (Character.isWhitespace((char) ch)) {
							continue;
						}
						throw new IOException(
								"PSInput:readString:Invalid hex string character:" + ch);
					}
					if (high == -1) {
						high = digit;
						continue;
					}
					buffer.write((high * 16 + digit) & 0xFF);
					high = -1;
				}
			} finally {
				IoUtils.closeQuietly(buffer);
			}
		// Any other first char is pushed back before the exception.
		default:
			unread(ch);
			throw new PostScriptException("PSInput:readString:Not a string");
		}
	}

	/**
	 * Returns the whitespace consumed so callers can restore it with unreadString. EOF before any
	 * char throws; EOF after some whitespace returns what was read.
	 */
	public String skipWhitespace() throws IOException {
		int ch = peek();
		if (ch < 0) {
			throw new EOFException("PSInput:readWhite:EOF");
		}
		if (!Character.isWhitespace((char) ch)) {
			return ("");
		}
		StringBuffer buffer = new StringBuffer();
		while (true) {
			ch = read();
			if (ch < 0) {
				return (buffer.toString());
			}
			if (!Character.isWhitespace((char) ch)) {
				unread(ch);
				break;
			}
			buffer.append((char) ch);
		}
		return (buffer.toString());
	}

	/**
	 * Returns the chars up to the next delimiter, which stays unread; a delimiter as first char
	 * gives "" and consumes nothing.
	 */
	public String readWord() throws IOException {
		skipWhitespace();
		int ch = read();
		if (ch < 0) {
			throw new EOFException("PSInput:readWord:EOF");
		}
		if (isDelimiter((char) ch)) {
			unread(ch);
			return ("");
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append((char) ch);
		while (true) {
			ch = read();
			if (ch < 0) {
				return (buffer.toString());
			}
			if (isDelimiter((char) ch)) {
				unread(ch);
				break;
			}
			buffer.append((char) ch);
		}
		return (buffer.toString());
	}

	public String findKeyword(String string) throws IOException, PdfParseException {
		return (findKeywordWithin(string, Integer.MAX_VALUE));
	}

	public String findKeywordWithin(String string, int limit)
			throws IOException, PdfParseException {
		return (findAnyKeyword(new String[] { string }, limit));
	}

	/**
	 * Reads forward until a non-null keyword ends at the last byte read, returns the first such in
	 * array order and leaves input just after it. A circular window the size of the longest
	 * keyword holds recent bytes; it starts with minimum bytes and takes one more per step, for up
	 * to limit steps before PdfParseException. E.g. {"obj","endobj"}: minimum 3, maximum 6, and
	 * step 0 compares "obj" from slot (0+3-3+6)%6 = 0. A null array, or no non-empty keyword,
	 * returns null.
	 */
	public String findAnyKeyword(String[] strings, int limit)
			throws IOException, PdfParseException {
		if (strings == null) {
			return (null);
		}
		byte[][] buffers = new byte[strings.length][];
		int minimum = Integer.MAX_VALUE;
		int maximum = 0;
		for (int i = 0; i < strings.length; i++) {
			try {
				String string = strings[i];
				if (string != null) {
					buffers[i] = string.getBytes("ISO646-US");
					int length = buffers[i].length;
					if (length < minimum) {
						minimum = length;
					}
					if (length > maximum) {
						maximum = length;
					}
				}
			} catch (UnsupportedEncodingException cannotHappen) {
				throw new PublishorError("PSInput:readWord", cannotHappen);
			}
		}
		if (maximum == 0) {
			return (null);
		}
		byte[] window = new byte[maximum];
		int index;
		for (index = 0; index < minimum; index++) {
			int ch = read();
			if (ch < 0) {
				throw new EOFException("PSInput:readWord:EOF");
			}
			window[index] = (byte) (ch & 0xFF);
		}
		for (index = 0; index < limit; index++) {
			for (int i = 0; i < strings.length; i++) {
				if (buffers[i] == null) {
					continue;
				}
				int length = buffers[i].length;
				boolean equal = true;
				// The slot where a keyword of this length starts if it ends at the latest byte;
				// adding maximum keeps the remainder non-negative.
				for (int offset = (index + minimum - length + maximum)
						% maximum, j = 0; j < length; j++) {
					if (window[(offset + j) % maximum] == buffers[i][j]) {
						continue;
					}
					equal = false;
					break;
				}
				if (equal) {
					return (strings[i]);
				}
			}
			int ch = read();
			if (ch < 0) {
				throw new EOFException("PSInput:readWord:EOF");
			}
			window[(index + minimum) % maximum] = (byte) (ch & 0xFF);
		}
		throw new PdfParseException("PSInput:readWord:No keyword found");
	}

	/**
	 * The position is relative to offset. Pushed-back chars and numbers are discarded since they
	 * belong to the old position.
	 */
	public void seek(long position) throws IOException {
		position += getOffset();
		if (this.source instanceof RandomAccessSource) {
			((RandomAccessSource) this.source).seek(position);
		} else if (this.source instanceof RandomAccessFile) {
			((RandomAccessFile) this.source).seek(position);
		} else {
			throw new IOException("PSInput:seek:No random access");
		}
		this.pending.clear();
		this.buffer.setLength(0);
		this.bufferIndex = -1;
	}

	/**
	 * Returns the start of the match nearest below position minus the string length, so the match
	 * ends at or before position. It first reads the bytes just before position, then steps back
	 * one byte at a time, seeking each step and putting the new byte in a circular window compared
	 * from index. E.g. "xref" at position 1000 first checks bytes 996 to 999. Input is left just
	 * past the last byte read, so callers seek to the result.
	 */
	public long seekBackward(long position, String string) throws IOException {
		byte[] bytes;
		try {
			bytes = string.getBytes("ISO646-US");
		} catch (UnsupportedEncodingException cannotHappen) {
			throw new PublishorError("PSInput:seekBackward", cannotHappen);
		}
		int length = string.length();
		byte[] window = new byte[length];
		int index = 0;
		position -= length;
		if (position < 0) {
			throw new EOFException("PSInput:seekBackward:Keyword '"
					+ string + "' not found:EOF");
		}
		seek(position);
		readFully(window);
		int anchor = 0;
		int match;
		for (match = 0; (match < length)
				&& (bytes[match] == window[match]); match++) {
		}
		while (match < length) {
			if ((position -= 1L) < 0) {
				throw new EOFException(
						"PSInput:seekBackward:Keyword '" + string + "' not found:EOF");
			}
			seek(position);
			if (--index < 0) {
				index = length - 1;
			}
			window[index] = (byte) read();
			match = 0;
			for (anchor = index; (match < length)
					&& (bytes[match] == window[anchor]); match++) {
				if (++anchor == length) {
					anchor = 0;
				}
			}
		}
		return (position);
	}

	/**
	 * Consumes input up to and including the first occurrence of string. index is the slot of the
	 * oldest byte, so after each write comparing from index checks the newest bytes in order. E.g.
	 * "<<" over "  <<" matches on the fourth byte.
	 */
	public void seekForward(String string) throws IOException {
		byte[] bytes;
		try {
			bytes = string.getBytes("ISO646-US");
		} catch (UnsupportedEncodingException cannotHappen) {
			throw new PublishorError("PSInput:seekForward", cannotHappen);
		}
		int length = string.length();
		byte[] window = new byte[length];
		int match;
		int index = 0;
		readFully(window);
		int anchor = 0;
		for (match = 0; (match < length)
				&& (bytes[match] == window[match]); match++) {
		}
		while (match < length) {
			int ch = read();
			if (ch < 0) {
				throw new EOFException("PSInput:seekForward:EOF");
			}
			window[index] = (byte) ch;
			if (++index == length) {
				index = 0;
			}
			match = 0;
			for (anchor = index; (match < length)
					&& (bytes[match] == window[anchor]); match++) {
				if (++anchor == length) {
					anchor = 0;
				}
			}
		}
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	/**
	 * Values not above zero are ignored, so EOF from read or peek is never pushed back. Pending
	 * numbers become text first, so this char is read before them.
	 */
	public void unread(int ch) {
		if (ch > 0) {
			if (!this.pending.isEmpty()) {
				unreadPending();
			}
			if (debug) {
				System.err.print("\n<" + (char) ch + " ");
			}
			this.buffer.append((char) ch);
			this.bufferIndex++;
		}
	}

	/**
	 * Pushes a number without text. It takes one slot in bufferIndex and stays whole until
	 * readNumber or readInteger pops it or a char read or unread expands it.
	 */
	public void unreadObject(PdfNumber object) {
		if (debug) {
			System.err.print("\n<" + object + " ");
		}
		this.pending.add(object);
		this.bufferIndex++;
	}

	/**
	 * Pushes chars last to first so the string reads back in its original order.
	 */
	public void unreadString(String string) {
		for (int i = string.length() - 1; i >= 0; i--) {
			unread(string.charAt(i));
		}
	}
}
