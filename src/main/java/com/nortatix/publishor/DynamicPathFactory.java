package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.math.VariableNumber;

import java.awt.Shape;
import java.io.EOFException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * The implementation of the PathFactory.
 * Supports also Paths that uses runtime lengths.
 *
 */
public class DynamicPathFactory extends Factory
{
	public static final DynamicPathFactory DEFAULT = new DynamicPathFactory();
	public static final char DEFINE_COMMAND = 'F';

	/**
	* Creates an empty shape for a path to be read into.
	* @return The new shape
	*/
	public ParsedShape createShapeReader()
	{
		return new ShapeBase((Shape)null);
	}

	/**
	* Create the dynamic reader.
	* @param response the shape to read into
	* @return The reader filling the shape
	*/
	public AbuClosure createDynamicReader(final ParsedShape response)
	{
		// response must be a ShapeBase, or a ClassCastException is thrown.
		return new AbuClosure((ShapeBase)response);
	}

	/**
	* Path reader that also accepts runtime values written as "${name}"
	* and function definitions introduced by 'F'.
	*/
	public class AbuClosure extends DynamicPathReader
	{
		public AbuClosure(ShapeBase shape)
		{
			super(shape);
		}

		public boolean isNumberStart(int _i)
		{
			// '$' is taken as a number start so that runtime values reach readDynamicValue.
			return _i=='$' || super.isNumberStart(_i);
		}

		public boolean readCommand() throws InvalidParameterException, IOException
		{
			boolean succeed = false;
			switch (current)
			{
			case 'F':
				succeed = readAssignment();
				break;
			default:
				succeed = super.readCommand();
				break;
			}
			return succeed;
		}

		/**
		 * @exception com.nortatix.core.InvalidParameterException
		 */
		public Number readVariable() throws IOException, InvalidParameterException
		{
			return readDynamicValue(true);
		}

		private Number readDynamicValue(final boolean moveNext)
			throws IOException, InvalidParameterException
		{
			final Number number;
			// The name is every character up to '}', with '$' and '{' dropped wherever they occur,
			// so "${a$b}" gives "ab". Without a '}', reading stops at end of input.
			if (current=='$')
			{
				final StringBuffer name = new StringBuffer();
				boolean another = true;
				while (another && current!=-1)
				{
					switch (current)
					{
						case '$':
						case '{':
							next();
							break;
						case '}':
							another = false;
							next();
							break;
						default:
							name.append((char)current);
							next();
							break;
					}
				}
				final FallbackMap fallbackMap = ((ShapeBase)shape).getFallbackMap();
				// Only top-level values mark the shape dynamic. Function arguments pass false.
				if (moveNext) ((ShapeBase)shape).setDynamic(true);
				number = new VariableNumber(name.toString(), fallbackMap);
			}
			else
			{
				number = super.readVariable();
			}
			return number;
		}

		private String readWord() throws IOException, InvalidParameterException
		{
			// Requires an identifier start. End of input gives an EOFException, and any other
			// character gives an InvalidParameterException.
			if (current<0) throw new EOFException("DynamicPath:readWord:EOF");
			else if (!Character.isJavaIdentifierStart((char)current))
				throw new InvalidParameterException("DynamicPath:readWord:Not a word");
			final StringBuffer buffer = new StringBuffer();
			buffer.append((char)current);
			next();
			while (current>=0 && Character.isJavaIdentifierPart((char)current))
			{
				buffer.append((char)current);
				next();
			}
			return buffer.toString();
		}

		private boolean readAssignment() throws IOException, InvalidParameterException
		{
			// Skips the 'F' and any spaces. The function name must follow directly, because
			// readCallArguments only skips spaces after '='.
			boolean succeed = next();
			if (succeed)
				succeed = skipSpaces();
			if (succeed)
			{
				final String name = readWord();
				// For "F f=max(1,${w})" the name is "f" and the stored value is
				// Numbers.create("max", [1, w]).
				final Number number = readCallArguments();
				((ShapeBase)shape).getFunctions().put(name, number);
				succeed = !hasError();
			}
			return succeed;
		}

		private Number readCallArguments() throws IOException, InvalidParameterException
		{
			String name = null;
			List args = new LinkedList();
			// Input that ends before the closing ')' returns null. A nested call consumes its own
			// ')', so the outer call sees only its own.
			while (current!=-1)
			{
				switch (current)
				{
				case '(':
					next();
					skipSpaces();
					if (isNumberStart(current))
						args.add(readDynamicValue(false));
					else if (current!=')')
						args.add(readCallArguments());
					continue;
				case ')':
					next();
					skipSpaces();
					return Numbers.create(name, args);
				case '=':
					next();
					skipSpaces();
					continue;
				case ',':
					next();
					skipSpaces();
					if (isNumberStart(current))
						args.add(readDynamicValue(false));
					else
						args.add(readCallArguments());
					break;
				default:
					name = readWord();
					skipSpaces();
					break;
				}
			}
			return null;
		}
	}


	/**
	* Two dynamic path factories are equal if and only if the super classes are equal.
	* PARAM obj
	* @return true or false.
	*/
	public boolean equals(Object obj)
	{
		// Equality also requires both objects to be DynamicPathFactory.
		if (!(obj instanceof DynamicPathFactory)) return false;
		return super.equals(obj);
	}

	/**
	* Returns the hash code.
	* @return int.
	*/
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	* Returns string representation of object..
	* @return String.
	*/
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<DynamicPathFactory/>");
		return sb.toString();
	}
}
