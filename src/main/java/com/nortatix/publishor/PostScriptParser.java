package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads PostScript input object by object, pushing operands on a stack and
 * handing each executable word to {@link #execute}. The default
 * {@link #execute} carries out the stack and dictionary operators listed
 * in {@link PdfTokens#KEYWORDS} as far as resource files (CMaps, fonts)
 * use them; procedures are read but not run.
 */
public class PostScriptParser implements PdfConstants
{
	/** Marker pushed by <code>mark</code>. */
	public static final TextValue MARK = new TextValue(MARK_WORD);

	/** True to trace the operators on standard error. */
	public boolean debugEnabled = IoUtils.isDebugEnabled();

	/** Where problems are reported, may be <code>null</code>. */
	protected Logger logger;

	/** Operand stack. */
	protected List stack = new ArrayList();

	/** Dictionary stack, innermost last. */
	protected LinkedList dictionaries = new LinkedList();

	/** Resources by category name (a {@link PdfName}): maps of key to instance. */
	protected Map resources = new HashMap();

	/** Input being parsed. */
	protected PostScriptInput input;

	/** Dictionary returned by the last operator, for {@link #readImageStream}. */
	private PdfDictionary pending;

	public PostScriptParser(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * Empties the operand and dictionary stacks and forgets the resources.
	 */
	public void reset()
	{
		stack.clear();
		dictionaries.clear();
		resources.clear();
		pending = null;
	}

	/**
	 * Parses the given input up to its end.
	 */
	public void parse(PostScriptInput input)
		throws AbortedException, IOException, PdfParseException
	{
		this.input = input;
		while (true)
		{
			PdfValue value;
			try
			{
				input.skipWhitespace();
				// Comments are skipped before reading, so they never reach the stack.
				if (input.peek() == PERCENT)
				{
					input.readComment();
					continue;
				}
				value = input.readObject(null);
			}
			catch (EOFException eof)
			{
				// The end of input ends parsing normally.
				break;
			}
			catch (PdfParseException pe)
			{
				throw pe;
			}
			catch (PostScriptException pe)
			{
				throw new PdfParseException("PSParser:parse:Unreadable input", pe);
			}
			// A null object also ends parsing.
			if (value == null)
				break;
			if (value instanceof TextValue)
			{
				// Executable words run at once; the default readImageStream only clears pending.
				pending = execute(((TextValue)value).getText(), stack);
				if (pending != null)
					readImageStream(input);
			}
			else
				stack.add(value);
		}
	}

	/**
	 * Called when an operator returned a dictionary describing data that
	 * follows inline in the input.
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
	 * Returns the resources defined for the given category
	 * (<code>defineresource</code>, <code>definefont</code>).
	 */
	public Map getNamedEntries(PdfName category)
	{
		// Creates and stores an empty map on first use, so the result is never null and writes
		// reach resources.
		Map entries = (Map)resources.get(category);
		if (entries == null)
		{
			entries = new HashMap();
			resources.put(category, entries);
		}
		return entries;
	}

	/**
	 * Returns the innermost dictionary of the dictionary stack, or
	 * <code>null</code>.
	 */
	public PdfDictionary getCurrentDictionary()
	{
		return dictionaries.isEmpty() ? null : (PdfDictionary)dictionaries.getLast();
	}

	/**
	 * Removes and returns the top operand.
	 */
	protected Object pop(List stack) throws PdfParseException
	{
		if (stack.isEmpty())
			throw new PdfParseException("PSParser:pop:Stack underflow");
		return stack.remove(stack.size() - 1);
	}

	/**
	 * Carries out an operator.
	 * @param command the operator.
	 * @param stack the operands.
	 * @return a dictionary describing inline data that follows, or
	 * <code>null</code>.
	 */
	public PdfDictionary execute(String command, List stack)
		throws AbortedException, IOException, PdfParseException
	{
		if (debugEnabled)
			System.err.println(stack + command);
		Object a, b, c;
		switch (KEYWORD_INDEX_TABLE.index(command, KEYWORD_NONE))
		{
		case KEYWORD_ARRAY:
			// Filled with nulls so put can set any index below size.
			int size = ((Number)pop(stack)).intValue();
			List list = new ArrayList(size);
			for (int i = 0; i < size; i++)
				list.add(null);
			stack.add(new PdfArray(input, null, list));
			break;
		case KEYWORD_DICT:
			stack.add(new PdfDictionary(((Number)pop(stack)).intValue(), null));
			break;
		case KEYWORD_BEGIN:
			// Any operand is pushed; lookup and def skip entries that are not dictionaries.
			dictionaries.add(pop(stack));
			break;
		case KEYWORD_END:
			// An end with an empty dictionary stack is ignored.
			if (!dictionaries.isEmpty())
				dictionaries.removeLast();
			break;
		case KEYWORD_CURRENTDICT:
			stack.add(getCurrentDictionary());
			break;
		case KEYWORD_DEF:
			// Value is popped before key; with no current dictionary both are dropped.
			b = pop(stack);
			a = pop(stack);
			if (getCurrentDictionary() != null)
				getCurrentDictionary().put(a, b);
			break;
		case KEYWORD_DUP:
			a = pop(stack);
			stack.add(a);
			stack.add(a);
			break;
		case KEYWORD_EXCH:
			b = pop(stack);
			a = pop(stack);
			stack.add(b);
			stack.add(a);
			break;
		case KEYWORD_INDEX:
			int index = ((Number)pop(stack)).intValue();
			// 0 copies the top, e.g. stack [x y z] with 1 pushes y.
			if (index < 0 || index >= stack.size())
				throw new PdfParseException("PSParser:index:Range check:" + index);
			stack.add(stack.get(stack.size() - 1 - index));
			break;
		case KEYWORD_POP:
		case KEYWORD_CLOSEFILE:
			pop(stack);
			break;
		case KEYWORD_MARK:
			stack.add(MARK);
			break;
		case KEYWORD_PUT:
			c = pop(stack);
			b = pop(stack);
			a = pop(stack);
			// Targets that are neither list nor map are dropped along with their operands.
			if (a instanceof List)
				((List)a).set(((Number)b).intValue(), c);
			else if (a instanceof Map)
				((Map)a).put(b, c);
			break;
		case KEYWORD_GET:
			b = pop(stack);
			a = pop(stack);
			stack.add(a instanceof List ? ((List)a).get(((Number)b).intValue()) :
				a instanceof Map ? ((Map)a).get(b) : null);
			break;
		case KEYWORD_KNOWN:
			b = pop(stack);
			a = pop(stack);
			stack.add(a instanceof Map && ((Map)a).containsKey(b) ? BooleanValue.TRUE : BooleanValue.FALSE);
			break;
		case KEYWORD_FINDRESOURCE:
			b = pop(stack);
			a = pop(stack);
			c = getNamedEntries((PdfName)b).get(a);
			// An unknown key gives a new empty dictionary, not an error.
			stack.add(c != null ? c : new PdfDictionary(0, null));
			break;
		case KEYWORD_DEFINERESOURCE:
			c = pop(stack);
			b = pop(stack);
			a = pop(stack);
			// The instance stays on the stack as the operator's result.
			getNamedEntries((PdfName)c).put(a, b);
			stack.add(b);
			break;
		case KEYWORD_DEFINEFONT:
			b = pop(stack);
			a = pop(stack);
			getNamedEntries(FONT_NAME).put(a, b);
			stack.add(b);
			break;
		case KEYWORD_STANDARD_ENCODING:
			stack.add(new PdfName(STANDARD_ENCODING_WORD));
			break;
		case KEYWORD_STRING:
			stack.add(new PdfString(new byte[((Number)pop(stack)).intValue()]));
			break;
		case KEYWORD_CURRENTFILE:
			stack.add(input);
			break;
		case KEYWORD_READSTRING:
			// Pops the string, then the file; skips the one byte after the operator token, fills
			// the whole buffer and always reports true.
			PdfString string = (PdfString)pop(stack);
			pop(stack);
			input.read();
			input.readFully(string.getBytes());
			stack.add(string);
			stack.add(BooleanValue.TRUE);
			break;
		case KEYWORD_IF:
			// Procedures are not run: if, ifelse and for only drop their 2, 3 or 4 operands.
			pop(stack);
			pop(stack);
			break;
		case KEYWORD_IFELSE:
			pop(stack);
			pop(stack);
			pop(stack);
			break;
		case KEYWORD_FOR:
			for (int i = 0; i < 4; i++)
				pop(stack);
			break;
		case KEYWORD_READONLY:
		// Access attributes change nothing; the object stays on the stack.
		case KEYWORD_EXECUTEONLY:
		case KEYWORD_NOACCESS:
			break;
		default:
			// a name defined in a dictionary gives its value
			Object value = lookup(command);
			if (value != null)
				stack.add(value);
			else
				logUnsupported("PSParser:execute:Unsupported operator:" + command);
			break;
		}
		return null;
	}

	/**
	 * Looks a name up in the dictionary stack, innermost first.
	 * @return its value, or <code>null</code> if it is not defined.
	 */
	protected Object lookup(String name)
	{
		// Only entries defined under PdfName keys are found.
		PdfName key = new PdfName(name);
		for (int i = dictionaries.size() - 1; i >= 0; i--)
		{
			Object dictionary = dictionaries.get(i);
			if (dictionary instanceof Map && ((Map)dictionary).containsKey(key))
				return ((Map)dictionary).get(key);
		}
		return null;
	}

	/**
	 * Reports an error.
	 */
	public void logError(String message)
	{
		if (logger != null)
			logger.error(message);
	}

	/**
	 * Reports input that is not supported.
	 */
	public void logUnsupported(String message)
	{
		// Unsupported input is only a debug message, never an error.
		if (logger != null)
			logger.debug(message);
		else if (debugEnabled)
			System.err.println(message);
	}
}
