package com.nortatix.core;

import com.nortatix.publishor.NestedThrowable;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 *  XML/string handling. Most methods are null-safe so for example String s = Strings.emptify(Strings.car(null));
 *  can be done without a continuous stream of if statements.<p>
 *
 *  Code point methods use the Unicode methods of the running JVM through reflection when they are available,
 *  and fall back to plain UTF-16 chars otherwise.
 */
public class Strings implements Public
{
    public static final String CHARSET_BIG5 = "Big5";
    public static final String CHARSET_US_ASCII = "US-ASCII";
    public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
    public static final String CHARSET_UTF_8 = "UTF-8";
    public static final String CHARSET_UTF_16BE = "UTF-16BE";
    public static final String CHARSET_UTF_16LE = "UTF-16LE";
    public static final String CHARSET_UTF_16 = "UTF-16";

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static final char MACROBEGIN = '{';
    public static final char MACROEND = '}';

    public static final char[] HEXDIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final Class[] ARGTYPES_APPENDCODEPOINT = { int.class };
    private static final Class[] ARGTYPES_CODEPOINTAT = { int.class };
    private static final Class[] ARGTYPES_CODEPOINTCOUNT = { int.class, int.class };

    private static final char LIGATURES_FIRST = '\ufb00';
    private static final char LIGATURES_LAST = '\ufb17';

    private static final String[] LIGATURES = new String[] {
	    "ff", "fi", "fl", "ffi", "ffl", "\u017ft", "st", // Latin small ligature ff, fi, fl, ffi, ffl, slong t, st
	    "\ufffd", "\ufffd", // unassigned code points
	    "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd",
	    "\ufffd", "\ufffd", "\ufffd", "\ufffd", "\ufffd",
	    "\u0574\u0576", "\u0574\u0565", "\u0574\u056b", "\u057e\u0576", "\u0574\u056d" // Armenian small ligature men now, men ech, men ini, vew now, men xeh
	};

    private static final Index LIGATURE_INDEX = new Index(LIGATURES);

    private static Class stringClass = null;
    private static Class stringBufferClass = null;

/**
 *  Private constructor
 */
    private Strings()
    {
    }

/**
 *  Returns a list of atoms. Atoms are words separated by spaces. Spaces inside atoms can
 *  be escaped using backslashes. Backslashes thus need to be escaped too.
 *
 * @param		s The source string
 */
    public static List atoms(String s)
    {
        Vector atoms = new Vector();

        if (s != null && (s.length() > 0))
        {
            StringBuffer atom = new StringBuffer();

            try
            {
                char c;

                // A trailing backslash ends the loop through the IndexOutOfBoundsException

                for (int i = 0; i < s.length(); i++)
                {
                    c = s.charAt(i);

                    switch (c)
                    {
                    case '\\':
                        i++; // skip backslash
                        atom.append(s.charAt(i));
                        break;

                    case ' ':
                        atoms.add(atom);
                        atom = new StringBuffer();
                        break;

                    default:
                        atom.append(c);
                        break;
                    }
                }
            }
            catch (IndexOutOfBoundsException e)
            {
            }

            atoms.add(atom);
        }

        return atoms;
    }

/**
 *  Converts a ligature to the constituent string
 */
    public static String breakLigature(char c)
    {
        String s;

// Latin and Armenian ligatures

        if (LIGATURES_FIRST <= c && c <= LIGATURES_LAST)
        {
            s = LIGATURES[c - LIGATURES_FIRST];
        }
        else
        {
            s = toString(c);
        }

        return s;
    }

/**
 *  Converts all ligatures in a string to non-ligatures
 */
    public static String breakLigatures(String s)
    {
        StringBuffer buf = new StringBuffer();

        int len = s.length();

        for (int i = 0; i < len; i++)
        {
            buf.append(breakLigature(s.charAt(i)));
        }

        return buf.toString();
    }

/**
 *  Returns the head of a list. The words in the string are separated by spaces
 *  Words with embedded spaces have the spaces escaped by the back slash character.
 *
 * @param		s The encoded list
 * @return		String The first word in the list, unescaped
 */
    public static String car(String s)
    {
        if (s == null)
        {
            return null;
        }

        int i = indexOf(s, ' ', '\\');

        if (i >= 0)
        {
            s = s.substring(0, i);
        }
        s = descape(s, '\\');

        return s;
    }

/**
 *  Returns the tail of a list. The words in the string are separated by spaces
 *  Words with embedded spaces have the spaces escaped by the back slash character.
 *
 * @param		s The encoded list
 * @return		String The second, third, fourth etc. words in the list, still escaped
 */
    public static String cdr(String s)
    {
        if (s == null)
        {
            return null;
        }

        try
        {
            int i = indexOf(s, ' ', '\\');

            if (i >= 0)
            {
                s = s.substring(i + 1);
            }
            else
            {
                s = "";
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            s = "";
        }

        return s;
    }

/**
 *  Returns a Unicode code point at the specified 16 bit index. Uses String.codePointAt() when the
 *  JVM provides it, otherwise the char at the index.
 *
 * @param s             A string encoded in UTF-16 encoding
 * @param index         A index referring to a UTF-16 unit
 * @return int          A code point
 * @exception		IndexOutOfBoundsException
 */
    public static int charAt(String s, int index)
    {
        int codepoint;

        Class cls;

        try
        {
            cls = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));

            Method method = cls.getMethod("codePointAt", ARGTYPES_CODEPOINTAT);

            codepoint = ((Integer) method.invoke(s, new Integer(index))).intValue();
        }
        catch (IndexOutOfBoundsException e)
        {
            throw e;
        }
        catch (NullPointerException e)
        {
            throw e;
        }
        catch (Throwable t) // either not running on JVM 1.5 or the call failed
        {
            codepoint = s.charAt(index);
        }

        return codepoint;
    }

/**
 *  Convenience method. Returns the concatenated string, or null if e1 and e2 are both null
 *
 * @param e1       First string (null safe)
 * @param between	Character to be inserted between the other strings
 * @param e2			Second string (null safe)
 */
    public static String concat(String e1, char between, String e2)
    {
        return concat(e1, toString(between), e2);
    }

/**
 *  Convenience method. Returns the concatenated string, or null if e1 and e2 are both null
 *
 * @param e1       First string (null safe)
 * @param between	String to be inserted between the other strings (null safe)
 * @param e2			Second string (null safe)
 */
    public static String concat(String e1, String between, String e2)
    {
        String concat = null;

        if (e1 != null)
        {
            if (e2 != null)
            {
                concat = new StringBuffer().append(e1).append(emptify(between)).append(e2).toString();
            }
            else
            {
                concat = e1;
            }
        }
        else if (e2 != null)
        {
            concat = e2;
        }

        return concat;
    }

/**
 *  Inserts a new head, the car, in a list of string, the cdr. If the car or cdr inputs are
 *  null, an empty string is assumed instead.
 *
 * @param		car The head, whose spaces and backslashes get escaped
 * @param cdr   The tail
 * @return		String A space-separated list sequence
 */
    public static String cons(String car, String cdr)
    {
        return new StringBuffer().append(escape(emptify(car), '\\', ' ')).append(" ").append(emptify(cdr)).toString();
    }

/**
 *  Truncates a string to a specific size. Null-safe.
 *
 * @param		s String of char to be truncated
 * @param lenMax   The maximum length of the string
 * @return String  The cropped string
 */
    public static String crop(String s, int lenMax)
    {
        if (s == null)
        {
            return null;
        }
        if (lenMax < 1)
        {
            return "";
        }
        if (s.length() > lenMax)
        {
            s = s.substring(0, lenMax);
        }

        return s;
    }

/**
 *  Splits a string into two pieces at the last divisor character. The divisor character is removed.
 *
 * @param		s The input string, null safe
 * @param		divisor The character separating the two pieces of the sting
 * @return		String[] A two element string array; the second element is null if the divisor is not found
 */
    public static String[] cut(String s, char divisor)
    {
        String[] pieces = new String[2];

        if (s != null)
        {
            int pos = s.lastIndexOf(divisor);

            if (pos < 0)
            {
                pieces[0] = s;
            }
            else
            {
                pieces[0] = s.substring(0, pos);
                pieces[1] = s.substring(pos + 1);
            }
        }

        return pieces;
    }

/**
 *  Splits a string into two pieces at the first divisor character. The divisor character is removed.
 *
 * @param		s The input string, null safe
 * @param		divisor The character separating the two pieces of the sting
 * @return		String[] A two element string array; the second element is null if the divisor is not found
 */
    public static String[] cut(char divisor, String s)
    {
        String[] pieces = new String[2];

        if (s != null)
        {
            int pos = s.indexOf(divisor);

            if (pos < 0)
            {
                pieces[0] = s;
            }
            else
            {
                pieces[0] = s.substring(0, pos);
                pieces[1] = s.substring(pos + 1);
            }
        }

        return pieces;
    }

/**
 *  Splits a string into all pieces. Both contents between each macro and the macro contents
 *  are returned. The macro contents start two characters after the start marker.
 *
 * @param macea   Macro marker start
 * @param mace    Macro marker end
 * @param		s The input string
 * @return  String[] The text pieces, with each macro name after the text preceding it
 */
    public static String[] cut(String macea, String mace, String s)
    {
        List pieces = new LinkedList();
        int cur = 0, curMace, nexMace;

        curMace = s.indexOf(macea);
        while (curMace >= 0)
        {
            nexMace = s.indexOf(mace, curMace + 2);
            String sBegin = s.substring(cur, curMace);
            String sMacro = s.substring(curMace + 2, nexMace);
            pieces.add(sBegin);
            pieces.add(sMacro);
            cur = nexMace + 1;
            curMace = s.indexOf(macea, cur);
        }
        pieces.add(s.substring(cur));
        return (String[]) pieces.toArray(new String[pieces.size()]);
    }

/**
 *  Unescapes a string. Escaped characters are characters not used directly but in
 *  prededed by an special "escape" character.
 *
 * @param		s The escaped input string
 * @param escapeChar The special escape character
 * @return		String The unescaped string or null for a null input
 */
    public static String descape(String s, char escapeChar)
    {
        if (s == null)
        {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        try
        {
            for (int i = 0, max = s.length(); i < max; i++)
            {
                char c = s.charAt(i);

                if (c == escapeChar)
                {
                    i++;
                    c = s.charAt(i);
                }

                buffer.append(c);
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            //	a trailing escape character is dropped
        }

        return buffer.toString();
    }

/**
 *  Returns the initial, decimal value part of a string, stopping at the first character
 *  that can not belong to the number
 *
 * @param s				The input string
 * @return String	The leading decimal part, or null for a null input
 */
    public static String decimalPrefix(String s)
    {
        if (s == null)
        {
            return null;
        }

        int decimalPointPos = -1;
        int i = -1;
        int max = s.length();

        while (++i < max)
        {
            char c = s.charAt(i);

            if (!Character.isDigit(c))
            {
                if (c == '.')
                {
                    if (decimalPointPos < 0)
                    {
                        decimalPointPos = i;
                        continue;
                    }
                }
                else if (c == '-')
                {
                    if (i <= 0)
                    {
                        continue;
                    }
                }

                break;
            }
        }

        if (decimalPointPos >= 0)
        {
            if (i == (decimalPointPos + 1))
            {
                i--; // prefix must not end on the decimal point
            }
        }

        return s.substring(0, i);
    }

/**
 *  Parses a string into a double value. This method always either returns a finite decimal or fails.
 *
 * @param s				The input string
 * @return double	The double
 * @exception IllegalArgumentException Thrown if the string is not a finite decimal value
 */
    public static double decimalValue(String s)
    {
        if (s != null)
        {
            try
            {
                double d = Double.parseDouble(s);

                if (!Double.isNaN(d) && (d != Double.NEGATIVE_INFINITY) && (d != Double.POSITIVE_INFINITY))
                {
                    return d;
                }
            }
            catch (Throwable t)
            {
            }
        }

        throw new IllegalArgumentException("Strings:decimalValue:Invalid decimal value:" + s);
    }

/**
 *  Returns an emptified string. Returns the string itself unless s is null. Never returns a null string.
 *
 * @param o		The input object
 * @return String An "emptified" string, i.e. null maps to "" and not null
 */
    public static String emptify(Object o)
    {
        if (o == null)
        {
            return "";
        }

        String s = o.toString();

        return (s != null) ? s : "";
    }

/**
 *  Returns the value object string if it is not empty or else an "emptified" key object string.
 *
 * @param s		The input value object
 * @param k		The input key object
 * @return String s, or else k. Never a null string
 */
    public static String emptify(Object s, Object k)
    {
        String value = nullify(s);
        String key = emptify(k);

        return (value != null) ? value : key;
    }

/**
 *  Checkes if a string ends in a specific string. If s or suffix is null, the answer is false.
 *
 * @param s			The string to be checked
 * @param suffix The search suffix
 * @return Returns if suffix ends string s
 */
    public static boolean endsWith(String s, String suffix)
    {
        return ((s != null) && (suffix != null)) ? s.endsWith(suffix) : false;
    }

/**
 *  Escapes a string. Escaped characters are characters not used directly but
 *  preceded by a special "escape" character. This method escapes the escape character
 *  and the special character.
 *
 * @param		s The input string
 * @param escapeChar The special escape character
 * @param special The character to escape in addition to the escape character itself
 * @return		String The escaped string or null for a null input
 */
    public static String escape(String s, char escapeChar, char special)
    {
        return escape(s, escapeChar, toString(special));
    }

/**
 *  Escapes a string. Escaped characters are characters not used directly but
 *  preceded by a special "escape" character. This method escapes the escape character
 *  and the characters in the specials string.
 *
 * @param s     The input string
 * @param escapeChar The special escape character
 * @param specials A string containing one or more characters which needs escaping in s, or null
 * @return String The escaped string or null for a null input
 */
    public static String escape(String s, char escapeChar, String specials)
    {
        if (s == null)
        {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0, max = s.length(); i < max; i++)
        {
            char c = s.charAt(i);

            if ((c == escapeChar) || ((specials != null) && (specials.indexOf(c) >= 0)))
            {
                buffer.append(escapeChar);
            }

            buffer.append(c);
        }

        return buffer.toString();
    }

/**
 *  Expands the {name} macros of a string with the values of a map. Macros not in the map are kept as they are.
 *
 * @param s	The string to be expanded
 * @param contents		A Map containing string values to be inserted into the sequence
 * @return The expanded string
 */
    public static String expand(String s, Map contents)
    {
        if ((s == null) || (contents == null))
        {
            return s;
        }

        StringBuffer buffer = new StringBuffer();

        int from = 0;

        do
        {
            int macroBegin = s.indexOf(Strings.MACROBEGIN, from);

            if (macroBegin >= 0)
            {
                buffer.append(s.substring(from, macroBegin));

                macroBegin++;

                int macroEnd = s.indexOf(Strings.MACROEND, macroBegin);

                if (macroEnd >= 0)
                {
                    String name = s.substring(macroBegin, macroEnd);

                    if (contents.containsKey(name))
                    {
                        buffer.append(emptify(contents.get(name)));
                    }
                    else
                    {
                        buffer.append(Strings.MACROBEGIN);
                        buffer.append(name);
                        buffer.append(Strings.MACROEND);
                    }

                    from = macroEnd + 1;
                }
                else
                {
                    buffer.append(Strings.MACROBEGIN);
                    buffer.append(s.substring(macroBegin));

                    from = -1;
                }
            }
            else
            {
                buffer.append(s.substring(from));

                from = -1;
            }
        }
        while (from >= 0);

        return buffer.toString();
    }

/**
 *  Converts the decimal character references (&#nnn;) of an XML string to the characters they stand for.
 *
 * @return The unescaped equivalent
 */
    public static String fromXML(String s)
    {
        if (s != null)
        {
            StringBuffer sb = new StringBuffer();

            int max = s.length();

            for (int i = 0; i < max; i++)
            {
                char c = s.charAt(i);

                try
                {
                    if ((c == '&') && (s.charAt(i + 1) == '#'))
                    {
                        StringBuffer sbDigit = new StringBuffer();
                        int j = 2;

                        char cc = s.charAt((i + j++));

                        while (Character.isDigit(cc))
                        {
                            sbDigit.append(cc);

                            cc = s.charAt((i + j++));
                        }

                        if (cc == ';')
                        {
                            c = (char) Integer.parseInt(sbDigit.toString());

                            i += (j - 1);
                        }
                    }
                }
                catch (Throwable t)
                {
                }

                sb.append(c);
            }

            s = sb.toString();
        }

        return s;
    }

/**
 *  Combines a prefix with the message of a throwable. If the throwable or its message is null,
 *  the prefix is returned without change.
 *
 * @param		prefix The prefix, e.g. "Strings:write", or null
 * @param		t The throwable to get the message of, or null
 */
    public static String getMessage(String prefix, Throwable t)
    {
        String s = prefix;

        if (t != null)
        {
            String message = t.getMessage();

            if (message != null)
            {
                if (s != null)
                {
                    s = new StringBuffer().append(s).append(':').append(message).toString();
                }
                else
                {
                    s = message;
                }
            }
        }

        return s;
    }

/**
 *  Indents a string of characters with a number of times two spaces
 *
 * @param		buffer The StringBuffer to hold the indent
 * @param level Number of levels of indent (2 spaces per level)
 */
    public static void indent(StringBuffer buffer, int level)
    {
        for (int i = 0; i < level; i++)
        {
            buffer.append("  ");
        }
    }

/**
 *  Method preferable to the standard method in java.lang.String since it is null-safe.
 *
 * @param		s String of char to be searched
 * @param ch Character to search for
 * @return		int The index of the character, or -1 if not found
 */
    public static int indexOf(String s, char ch)
    {
        return (s != null) ? s.indexOf(ch) : -1;
    }

/**
 *  Returns the location of a character in a string. A character preceded by the escape
 *  character is skipped.
 *
 * @param s				The input string
 * @param ch			The character to find
 * @param escape	The escape character
 * @return The character location or -1
 */
    public static int indexOf(String s, char ch, char escape)
    {
        return indexOf(s, ch, escape, 0);
    }

/**
 *  Returns the location of a character in a string. A character preceded by the escape
 *  character is skipped.
 *
 * @param s				The input string
 * @param ch			The character to find
 * @param escape	The escape character
 * @param start	The index to start from
 * @return The character location or -1
 */
    public static int indexOf(String s, char ch, char escape, int start)
    {
        if (s != null)
        {
            int max = s.length();

            for (int i = start; i < max; i++)
            {
                char c = s.charAt(i);

                if (c == escape)
                {
                    i++;
                }
                else if (c == ch)
                {
                    return i;
                }
            }
        }

        return -1;
    }

/**
 *  Method preferable to the standard method in java.lang.String since it is null-safe.
 *
 * @param		s String of char to be searched
 * @param ch Character to seach for
 * @param from The index position to start search from
 * @return		int The index of the character, or -1 if not found
 */
    public static int indexOf(String s, char ch, int from)
    {
        return (s != null) ? s.indexOf(ch, from) : -1;
    }

/**
 *  Method preferable to the standard method in java.lang.String since it is null-safe.
 *  Comparable to "".indexOf(String).
 *
 * @param		s The string to be searched
 * @param key The string to search for
 * @return Returns the index of the string, or -1 if not found
 */
    public static int indexOf(String s, String key)
    {
        return ((s != null) && (key != null)) ? s.indexOf(key) : -1;
    }

/**
 *  Method preferable to the standard method in java.lang.String since it is null-safe.
 *  Comparable to "".indexOf(String, int).
 *
 * @param		s The string to be searched
 * @param key The string to search for
 * @param start The index position to start search from
 * @return Returns the index of the string, or -1 if not found
 */
    public static int indexOf(String s, String key, int start)
    {
        return ((s != null) && (key != null)) ? s.indexOf(key, start) : -1;
    }

/**
 *  Checks if a char is a hex digit. In other words, '0' - '9', 'A' - 'F', or 'a' - 'f'
 *
 * @param		ch The character to be checked
 * @return		boolean True if the argument is a hex digit character
 */
    public static boolean isHexDigit(char ch)
    {
        return (('0' <= ch) && (ch <= '9')) || (('A' <= ch) && (ch <= 'F')) || (('a' <= ch) && (ch <= 'f'));
    }

/**
 *  Checks if a string is a decimal value that can be parsed by the decimal parse methods in this class.
 *
 * @param s				The input string
 * @return boolean True if the string is a finite decimal value
 */
    public static boolean isDecimalValue(String s)
    {
        try
        {
            if (s == null)
            {
                return false;
            }

            double d = Double.parseDouble(s);

            return (Double.isNaN(d) || Double.isInfinite(d)) ? false : true;
        }
        catch (Throwable t)
        {
        }

        return false;
    }

/**
 *  Checks if a string is a percentage that can be parsed by the percentageValue() method in this class.
 *
 * @param s				The input string
 * @return boolean True if the string is a decimal value followed by '%'
 */
    public static boolean isPercentageValue(String s)
    {
        if (s != null)
        {
            int index = s.indexOf('%');

            if (index >= 0)
            {
                return isDecimalValue(s.substring(0, index));
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

/**
 *  Returns the length of a string in code points. Code points may use several characters
 *  if representing UTF-16 unts because the code point is outside the first UTF-16 plane.
 *
 * @param		s The input string
 * @return The string length in code points
 */
    public static int length(String s)
    {
        int length = (s != null) ? s.length() : 0;

        if (length > 1)
        {
            try
            {
                Class cls = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));

                Method method = cls.getMethod("codePointCount", ARGTYPES_CODEPOINTCOUNT);

                length = ((Integer) method.invoke(s, new Integer(0), new Integer(length))).intValue();
            }
            catch (Throwable t) // either not running on JVM 1.5 or the call failed
            {
            }
        }

        return length;
    }

/**
 *  Creates a space-separated list sequence. The spaces and backslashes in each string are escaped.
 *
 * @param strings	Strings to be joined together
 * @return		String A space-separated list sequence
 */
    public static String list(String[] strings)
    {
        StringBuffer sbReturn = new StringBuffer();

        if (strings.length > 0)
        {
            sbReturn.append(escape(emptify(strings[0]), '\\', ' '));

            for (int i = 1; i < strings.length; i++)
            {
                sbReturn.append(" ").append(escape(emptify(strings[i]), '\\', ' '));
            }
        }

        return sbReturn.toString();
    }

/**
 *  Returns the local part of a fully qualified XML name. Works both for qualified names and
 *  local names (same).
 *
 * @param s			The fully qualified XML name
 * @return String The local part, equal to the input s if not qualified
 */
    public static String localName(String s)
    {
        if (s != null)
        {
            int pos = s.indexOf(':');

            if (pos >= 0)
            {
                s = s.substring(pos + 1);
            }
        }

        return s;
    }

/**
 *  Returns the local name of an XML name. If the namespace URI is null or empty, the local name
 *  is empty too.
 *
 * @param uri					The namespace URI
 * @param localname The local name part of a qualified name
 * @return String The local name, or ""
 */
    public static String localName(String uri, String localname)
    {
        return ((uri != null) && (uri.length() > 0)) ? localname : "";
    }

/**
 *  Method converting a ligature name to a Unicode character
 *
 * @param name		The name of the ligature
 */
    public static char makeLigature(String name) throws NotFoundException
    {
        return (char) ((int) LIGATURES_FIRST + LIGATURE_INDEX.index(name));
    }

/**
 *  Returns the namespace prefix of a qualified XML name. The method returns "" if the name is
 *  not a qualified name with a namespace prefix, and null if the name is null.
 *
 * @param s		a fully qualified XML name
 * @return String The namespace prefix
 */
    public static String namespacePrefix(String s)
    {
        if (s != null)
        {
            int pos = s.indexOf(':');

            if (pos >= 0)
            {
                s = s.substring(0, pos);
            }
            else
            {
                s = "";
            }
        }

        return s;
    }

/**
 *  If a String is not null but empty returns null
 *
 * @param		o Object to "nullify"
 */
    public static String nullify(Object o)
    {
        if (o == null)
        {
            return null;
        }

        String s = o.toString();
        boolean isEmpty = ((s != null) && (s.length() == 0));

        return (isEmpty ? null : s);
    }

/**
 *  Parses a hex digit to a byte value
 *
 * @param		hd The hex digit to parse
 * @return		byte The hex value, i.e. '0' -> 0x0, 'F' -> 0xF etc.
 * @exception InvalidParameterException Thrown if the input character is not a hex digit
 */
    public static byte parseHexDigit(char hd) throws InvalidParameterException
    {
        switch (hd)
        {
        case '0':
            return 0x0;
        case '1':
            return 0x1;
        case '2':
            return 0x2;
        case '3':
            return 0x3;
        case '4':
            return 0x4;
        case '5':
            return 0x5;
        case '6':
            return 0x6;
        case '7':
            return 0x7;
        case '8':
            return 0x8;
        case '9':
            return 0x9;
        case 'a':
        case 'A':
            return 0xA;
        case 'b':
        case 'B':
            return 0xB;
        case 'c':
        case 'C':
            return 0xC;
        case 'd':
        case 'D':
            return 0xD;
        case 'e':
        case 'E':
            return 0xE;
        case 'f':
        case 'F':
            return 0xF;
        }

        throw new InvalidParameterException("Strings:parseHexDigit:Not a hex digit:" + hd);
    }

/**
 *  Parses properties and returns a runtime map, mapping the individual elements prefix
 *  instance names to the properties associated with the instance.
 *
 * @param properties The Properties objects with the data
 * @param prefix The base prefix or null
 * @param scheme The scheme name - null if all are to be returned
 * @param includeType If to include a "type" property holding the instance name
 * @return Map			A map of instance names to their properties, optionally with the property "type"
 */
    public static Map parseProperties(Properties properties, String prefix, String scheme, boolean includeType)
    {
        Map groups = new HashMap();

        int prefixLength = ((prefix != null) ? prefix.length() : -1);

        for (Enumeration fullnames = properties.propertyNames(); fullnames.hasMoreElements(); )
        {
            String fullname = (String) fullnames.nextElement();

            if ((prefix == null) || fullname.startsWith(prefix))
            {
                int prefixEnd = fullname.indexOf('.', prefixLength + 1);

                if (prefixEnd >= 0)
                {
                    String groupname = fullname.substring(prefixLength + 1, prefixEnd);
                    String name = null;

                    if (scheme != null)
                    {
                        int schemeEnd = fullname.indexOf('.', prefixEnd + 1);

                        if (schemeEnd >= 0)
                        {
                            if (fullname.substring(prefixEnd + 1, schemeEnd).equals(scheme))
                            {
                                name = fullname.substring(schemeEnd + 1);
                            }
                        }
                    }
                    else
                    {
                        name = fullname.substring(prefixEnd + 1);
                    }

                    if (name != null)
                    {
                        String value = properties.getProperty(fullname);

                        Properties group = (Properties) groups.get(groupname);

                        if (group == null)
                        {
                            group = new Properties();

                            if (includeType)
                            {
                                group.put("type", groupname);
                            }

                            groups.put(groupname, group);
                        }

                        group.setProperty(name, value);
                    }
                }
            }
        }

        return groups;
    }

/**
 *  Parses a percentage, i.e. a decimal value followed by '%', into a fraction.
 *
 * @param s				The input string
 * @return double	The percentage divided by 100
 * @exception IllegalArgumentException Thrown if the string is not a valid percentage
 */
    public static double percentageValue(String s)
    {
        if (s != null)
        {
            int index = s.indexOf('%');

            if (index >= 0)
            {
                return decimalValue(s.substring(0, index)) / 100;
            }
        }

        throw new IllegalArgumentException("Strings:percentageValue:Invalid percentage value:" + s);
    }


/**
 *  Creates a fully qualified name from a namespace prefix and a local name, taking into accont that an empty prefix (null or "")
 *  is not put before a colon.
 *
 * @param p		The namespace prefix, null or "" if no prefix
 * @param ln	The local name
 * @return String The qualified name
 */
    public static String qualifiedName(String p, String ln)
    {
        return ((p != null) && (p.length() > 0)) ? new StringBuffer().append(p).append(":").append(ln).toString() : ln;
    }

/**
 *  Creates a qualified name from a namespace prefix, a local name and an explicit qualified name value,
 *  taking into account any null or empty values
 *
 * @param p The namespace prefix, null or "" if no prefix
 * @param ln The local name
 * @param qn The qualified name, returned if ln is null or empty
 * @return String The qualified name
 * @exception InvalidParameterException Thrown if the combination of the arguments in invalid
 */
    public static String qualifiedName(String p, String ln, String qn) throws InvalidParameterException
    {
        String quaname;

        if ((ln == null) || (ln.length() == 0))
        {
            if ((qn != null) && (qn.length() > 0))
            {
                quaname = qn;
            }
            else
            {
                if ((p != null) && (p.equals("xmlns")))
                {
                    quaname = p;
                }
                else
                {
                    throw new InvalidParameterException("Strings:qualifiedName:Invalid arguments:namespacePrefix='" + p + "', localName='" + ln + "', qualifiedName='" + qn + "'");
                }
            }
        }
        else
        {
            if ((Strings.length(p) > 0) && !(ln.equals("xmlns")))
            {
                quaname = p + ":" + ln;
            }
            else
            {
                quaname = ln;
            }
        }

        return quaname;
    }

/**
 *  Suffix removing: Removes the suffix if one is found in a string. E.g. 'myfile.txt' is converted to 'myfile' and 'somefile' is returned without
 *  modification.
 *
 * @param		file The file to convert
 * @return		The path without suffix
 */
    public static String removeSuffix(File file)
    {
        return removeSuffix(file, '.');
    }

/**
 *  Suffix removing: Removes the suffix if one is found in a string. E.g. 'myfile.txt' is converted to 'myfile' and 'somefile' is returned without
 *  modification.
 *
 * @param		file The filename string to convert
 * @return		The string without suffix
 */
    public static String removeSuffix(String file)
    {
        return removeSuffix(file, '.');
    }

/**
 *  Suffix removing: Removes the suffix if one is found in a string. E.g. 'myfile.txt' is converted to 'myfile' and 'somefile' is returned without
 *  modification.
 *
 * @param		file The file to convert
 * @param suffixmarker The character before the suffix
 * @return		The path without suffix
 */
    public static String removeSuffix(File file, char suffixmarker)
    {
        return setSuffix(file, null, suffixmarker);
    }

/**
 *  Suffix removing: Removes the suffix if one is found in a string. E.g. 'myfile.txt' is converted to 'myfile' and 'somefile' is returned without
 *  modification.
 *
 * @param		file The filename string to convert
 * @param suffixmarker The character before the suffix
 * @return		The string without suffix
 */
    public static String removeSuffix(String file, char suffixmarker)
    {
        return setSuffix(file, null, suffixmarker);
    }

/**
 *  Reverses a string
 *
 * @param		s The string to convert
 */
    public static String reverse(String s)
    {
        char[] cOut = new char[s.length()];

        for (int index = cOut.length, i = 0; i < cOut.length; i++)
        {
            cOut[--index] = s.charAt(i);
        }

        return new String(cOut);
    }

/**
 *  Suffix appending. E.g. 'myfile' plus a suffix '.txt' will return 'myfile.txt', but
 *  'myfile.new' will be converted into 'myfile.txt'
 *
 * @return		String The path with suffix
 */
    public static String setSuffix(File file, String suffix)
    {
        return setSuffix(file, suffix, '.');
    }

/**
 *  Suffix appending. E.g. 'myfile' plus a suffix '.txt' will return 'myfile.txt', but
 *  'myfile.new' will be converted into 'myfile.txt'.
 *
 * @param		file orignal file
 * @param suffix The new suffix to set, or null to only remove the old one
 * @param marker The character before the suffix
 */
    public static String setSuffix(File file, String suffix, char marker)
    {
        String filename = file.getName();

        int index = filename.lastIndexOf(marker);
        if (index > 0)
        {
            File parent = file.getParentFile();
            String rawfilename = filename.substring(0, index);
            file = ((parent != null) ? new File(parent, rawfilename) : new File(rawfilename));
        }

        String filepath = file.getPath();
        if (suffix != null)
        {
            filepath += suffix;
        }
        return filepath;
    }

/**
 *  Suffix appending. E.g. 'myfile' plus a suffix '.txt' will return 'myfile.txt', but
 *  'myfile.new' will be converted into 'myfile.txt'.
 *
 * @param		filename The filename to convert, e.g. "dir\myfile"
 * @param suffix The new suffix to set
 */
    public static String setSuffix(String filename, String suffix)
    {
        return setSuffix(filename, suffix, '.');
    }

/**
 *  Suffix appending. E.g. 'myfile' plus a suffix '.txt' will return 'myfile.txt', but
 *  'myfile.new' will be converted into 'myfile.txt'.
 *
 * @param		filename orignal filename
 * @param suffix The new suffix to set, or null to only remove the old one
 * @param marker The character before the suffix
 */
    public static String setSuffix(String filename, String suffix, char marker)
    {
        int index = filename.lastIndexOf(marker);
        if (index > 0)
        {
            filename = filename.substring(0, index);
        }

        if (suffix != null)
        {
            filename += suffix;
        }

        return filename;
    }

/**
 *  Splits a string at each occurrence of a divisor character. The divisor characters are removed.
 *
 * @param		s The input string
 * @param divisor The character separating the pieces
 * @return		String[] The pieces
 */
    public static String[] split(String s, char divisor)
    {
        List pieces = new LinkedList();

        int pos = s.indexOf(divisor);

        while (pos >= 0)
        {
            pieces.add(s.substring(0, pos));

            s = s.substring(pos + 1);

            pos = s.indexOf(divisor);
        }

        pieces.add(s);

        return (String[]) pieces.toArray(new String[pieces.size()]);
    }

/**
 *  Splits a string at each occurrence of a divisor character that is not preceded by the escape
 *  character. The divisor characters are removed, the escape characters are kept.
 *
 * @param		s The input string
 * @param divisor The character separating the pieces
 * @param escapeChar The escape character
 * @return		String[] The pieces
 */
    public static String[] split(String s, char divisor, char escapeChar)
    {
        List pieces = new LinkedList();

        int pos = indexOf(s, divisor, escapeChar);

        while (pos >= 0)
        {
            pieces.add(s.substring(0, pos));

            s = s.substring(pos + 1);

            pos = indexOf(s, divisor, escapeChar);
        }

        pieces.add(s);

        return (String[]) pieces.toArray(new String[pieces.size()]);
    }

/**
 *  Determines if a string begins with another string.
 *  Null safe, returns false if either parameter is null.
 *
 * @param s The string to examin.
 * @param begin The string to find at the start of s.
 * @return If s begins with begin.
 */
    public static boolean startsWith(String s, String begin)
    {
        return ((s != null) && (begin != null)) ? s.startsWith(begin) : false;
    }

/**
 *  Converts a boolean value to a string
 *
 * @param		b The boolean value to convert
 * @return		String The resulting string
 */
    public static String stringify(boolean b)
    {
        return ("" + b);
    }

/**
 *  Converts a byte to a string
 *
 * @param		b The byte value to convert
 * @return		String The resulting string
 */
    public static String stringify(byte b)
    {
        return ("" + b);
    }

/**
 *  Converts a double to a string
 *
 * @param d The double value to convert
 * @return String The resulting string, which may include an "E[-]exponent" if necessary
 */
    public static String stringify(double d)
    {
        return ("" + d);
    }

/**
 *  Converts a float to a string
 *
 * @param		f The float value to convert
 * @return		String The resulting string
 */
    public static String stringify(float f)
    {
        return ("" + f);
    }

/**
 *  Converts an integer to a string
 *
 * @param i	The int value to convert
 * @return		String The resulting string
 */
    public static String stringify(int i)
    {
        return ("" + i);
    }

/**
 *  Converts a long to a string
 *
 * @param		l The long value to convert
 * @return		String The resulting string
 */
    public static String stringify(long l)
    {
        return ("" + l);
    }

/**
 *  Converts a short to a string
 *
 * @param s		The short value to convert
 * @return String The resulting string
 */
    public static String stringify(short s)
    {
        return ("" + s);
    }

/**
 *  Returns the string representation of this Object or null if o is null.
 *
 * @param		o The Object to stringify
 */
    public static String stringify(Object o)
    {
        return (o != null) ? o.toString() : null;
    }

/**
 *  Returns the string representations of an array of objects. Null elements give null strings,
 *  a null array gives an empty array.
 *
 * @param array The input array of Objects to stringify
 * @return An array of strings representing the objects
 */
    public static String[] stringify(Object[] array)
    {
        String[] returnArray = new String[(array != null) ? array.length : 0];

        for (int i = 0; i < returnArray.length; i++)
        {
            returnArray[i] = stringify(array[i]);
        }

        return returnArray;
    }

/**
 *  Returns the string representations of a Vector of objects. Null elements give null strings,
 *  a null Vector gives an empty array.
 *
 * @param vector The input Vector of Objects to stringify
 * @return An array of strings representing the objects
 */
    public static String[] stringify(Vector vector)
    {
        String[] returnArray = new String[(vector != null) ? vector.size() : 0];

        int i = 0;

        if (vector != null)
        {
            for (Iterator iterator = vector.iterator(); iterator.hasNext(); )
            {
                returnArray[i++] = stringify(iterator.next());
            }
        }

        return returnArray;
    }

/**
 *  Converts a double to a decimal string.
 *
 * @param		d The double to convert
 * @param places Maximum number of decimals, 0 or less for none
 * @param zeropadding If true, the decimals are padded with zeros up to places; if false, trailing zeros are removed
 * @return		String A readable string representation of the double
 */
    public static String toDecimalString(double d, int places, boolean zeropadding)
    {
        String dbl = Double.toString(d);

        return toDecimalString(dbl, places, zeropadding);
    }

/**
 *  Converts a float to a decimal string.
 *
 * @param		f The float to convert
 * @param places Maximum number of decimals, 0 or less for none
 * @param zeropadding If true, the decimals are padded with zeros up to places; if false, trailing zeros are removed
 * @return		String A readable string representation of the float
 */
    public static String toDecimalString(float f, int places, boolean zeropadding)
    {
        String flt = Float.toString(f);

        return toDecimalString(flt, places, zeropadding);
    }

/**
 *  Limits the decimals of a decimal string, keeping any exponent. Strings without a decimal point are
 *  returned as they are.
 *
 * @param sourcewithseparators The decimal string
 * @param places Maximum number of decimals, 0 or less for none
 * @param zeropadding If true, the decimals are padded with zeros up to places; if false, trailing zeros are removed
 * @return String The converted string
 */
    public static String toDecimalString(String sourcewithseparators, int places, boolean zeropadding)
    {
        String dbl = sourcewithseparators;

        if (dbl == null)
        {
            return null;
        }
        int decpos = dbl.indexOf('.');

        if (decpos < 0)
        {
            return dbl;
        }

// Split off any exponent

        String extra = null;
        int iExponent = dbl.indexOf('E', decpos);

        if (iExponent >= 0)
        {
            extra = dbl.substring(iExponent);
            dbl = dbl.substring(0, iExponent);
        }

        if (decpos >= 0)
        {
            int fraction = decpos + 1; // index of the first decimal
            int end = dbl.length();
            int rlen = end - fraction;

            if (rlen > places)
            {
                if (places <= 0)
                {
                    end = decpos;
                }
                else
                {
                    end = fraction + places;
                }
                dbl = dbl.substring(0, end);
            }

            if (!zeropadding)
            {
// Strip trailing zeros of the decimals, and the decimal point if no decimals remain

                end--;

                if (end >= fraction && dbl.charAt(end) == '0')
                {
                    int firstZero = end;

                    while (firstZero > 0 && dbl.charAt(firstZero - 1) == '0')
                    {
                        firstZero--;
                    }

                    if (firstZero == fraction)
                    {
                        dbl = dbl.substring(0, decpos);
                    }
                    else
                    {
                        dbl = dbl.substring(0, firstZero);
                    }
                }
            }
            else if (rlen < places)
            {
                for (int r = rlen; r < places; r++)
                {
                    dbl = dbl + '0';
                }
            }
        }
        else if (zeropadding)
        {
            dbl = dbl + '.';
            for (int i = 0; i < places; i++)
            {
                dbl = dbl + '0';
            }
        }

// Reinsert exponent, if any

        if (extra != null)
        {
            dbl = dbl + extra;
        }

        return dbl;
    }

/**
 *  Converts a color to a hex string, i.e. a byte RGB value of ffccaa becomes "ffccaa"
 *
 * @param		c The color to convert
 * @return String Hex string with leading zeros, or null on errors
 */
    public static String toHexString(Color c)
    {
        try
        {
            return toHexString(c.getRGB() & 0xffffff, 6); // bit mask to avoid FF at the beginning
        }
        catch (Throwable t)
        {
        }

        return null;
    }

/**
 *  Converts an integer to a hex string with leading zeros
 *
 * @param value The value to convert
 * @param digits The number of digits
 * @return String The hex string
 * @exception MismatchException Thrown if the value needs more digits
 */
    public static String toHexString(int value, int digits) throws MismatchException
    {
        String s = Integer.toHexString(value);
        int length = s.length();

        if (length < digits)
        {
            for (int i = length; i < digits; i++)
            {
                s = "0" + s;
            }
        }
        else if (length > digits)
        {
            throw new MismatchException("Strings:toHexString:Integer value " + value + " hex string '" + s + "' can not be represented with only " + digits + " digits", new Integer(length), new Integer(digits));
        }

        return s;
    }

/**
 *  Writes the lowest hex digits of an integer into a char array, the most significant digit first
 *
 * @param value The value to convert
 * @param digits The number of digits to write
 * @param chars The target array
 * @param offset The index of the first digit in the target array
 */
    public static void toHexString(int value, int digits, char[] chars, int offset)
    {
        int pos = offset + digits - 1;

        for (int i = 0; i < digits; i++)
        {
            chars[pos--] = HEXDIGITS[value & 0xf];
            value >>>= 4;
        }
    }

/**
 *  Converts a long to a decimal string with leading zeros
 *
 * @param value The value to convert
 * @param digits The number of digits
 * @return String The decimal string
 * @exception MismatchException Thrown if the value needs more digits
 */
    public static String toIntegerString(long value, int digits) throws MismatchException
    {
        String s = "" + value;
        int length = s.length();

        if (length < digits)
        {
            for (int i = length; i < digits; i++)
            {
                s = "0" + s;
            }
        }
        else if (length > digits)
        {
            throw new MismatchException("Strings:toDecimalString:Integer value " + value + " desimal string '" + s + "' can not be represented with only " + digits + " digits", new Integer(length), new Integer(digits));
        }

        return s;
    }

/**
 *  Null-safe conversion of a string to lower case
 */
    public static String toLowerCase(String s)
    {
        if (s != null)
        {
            s = s.toLowerCase();
        }

        return s;
    }

/**
 *  Converts an integer to an octal string with leading zeros
 *
 * @param value The value to convert
 * @param digits The number of digits
 * @return String The octal string
 * @exception MismatchException Thrown if the value needs more digits
 */
    public static String toOctalString(int value, int digits) throws MismatchException
    {
        String s = Integer.toOctalString(value);
        int length = s.length();

        if (length < digits)
        {
            for (int i = length; i < digits; i++)
            {
                s = "0" + s;
            }
        }
        else if (length > digits)
        {
            throw new MismatchException("Strings:toOctalString:Integer value " + value + " octal string '" + s + "' can not be represented with only " + digits + " digits", new Integer(length), new Integer(digits));
        }

        return s;
    }

/**
 *  Escapes a string for a properties file. Characters outside printable ASCII become \\uxxxx escapes.
 *
 * @param s The string to escape
 * @return String The escaped string, or null for a null input
 */
    public static String toProperty(String s)
    {
        if (s != null)
        {
            StringBuffer buffer = new StringBuffer(s.length() * 2);

            char[] array = s.toCharArray();

            for (int i = 0; i < array.length; i++)
            {
                char c = array[i];
                String escaped;

                switch (c)
                {
                case '\t':
                    escaped = "\\t";
                    break;
                case '\n':
                    escaped = "\\n";
                    break;
                case '\r':
                    escaped = "\\r";
                    break;
                case ' ':
                    escaped = "\\ ";
                    break;
                case '!':
                    escaped = "\\!";
                    break;
                case '#':
                    escaped = "\\#";
                    break;
                case ':':
                    escaped = "\\:";
                    break;
                case '=':
                    escaped = "\\=";
                    break;
                case '\\':
                    escaped = "\\\\";
                    break;
                default:
                    try
                    {
                        if ((c >= ' ') && (c <= '~'))
                        {
                            escaped = "" + c;
                        }
                        else
                        {
                            escaped = "\\u" + toHexString(c, 4);
                        }
                    }
                    catch (MismatchException me)
                    {
                        escaped = me.toString();
                    }
                    break;
                }

                buffer.append(escaped);
            }

            s = buffer.toString();
        }

        return s;
    }

/**
 *  Converts a boolean value to the string "true" or "false". Overloaded alias.
 *
 * @param		b The boolean value to convert
 * @return		String The resulting string
 */
    public static String toString(boolean b)
    {
        return b ? TRUE : FALSE;
    }

/**
 *  Converts a char to a string
 *
 * @param c		The char(acter) to convert
 * @return		String One character long string
 */
    public static String toString(char c)
    {
        StringBuffer buffer = new StringBuffer(1);

        buffer.append(c);

        return buffer.toString();
    }

/**
 *  Converts a Unicode code point to a string. If the code point does not fit in the basic 16 bit plane, it is
 *  converted into a UTF-16 surrogate pair if the JVM supports it.
 *
 * @param codepoint The character code point to convert
 * @return String One or two character long string.
 * @exception InvalidParameterException Thrown if the JVM can not convert the code point
 */
    public static String toString(int codepoint) throws InvalidParameterException
    {
        StringBuffer buffer = new StringBuffer(1);

        if (codepoint < 0x10000) // normal BMP char
        {
            buffer.append((char) codepoint);
        }
        else
        {
            try  // use supplementary UTF-16 plane if JVM supports it
            {
                Class cls = (stringBufferClass != null) ? stringBufferClass : (stringBufferClass = classForName("java.lang.StringBuffer"));

                Method method = cls.getMethod("appendCodePoint", ARGTYPES_APPENDCODEPOINT);

                method.invoke(buffer, new Integer(codepoint));
            }
            catch (Throwable t) // either not running on JVM 1.5 or the call failed
            {
                throw new InvalidParameterException("Strings:toString(int):VM does not support high surrogates:" + codepoint);
            }
        }

        return buffer.toString();
    }

/**
 *  Converts a codepoint to a string, but with a fallback if the codepoint is not supported by the JVM
 *
 * @param codepoint The character code point to convert
 * @param fallback The fallback character to use if the codepoint is not supported
 */
    public static String toString(int codepoint, char fallback)
    {
        try
        {
            return toString(codepoint);
        }
        catch (InvalidParameterException ipe)
        {
            return toString(fallback);
        }
    }

/**
 *  Converts a Object to its string representation (null safe).
 *
 * @param o		Object to stringify
 * @return		String For a null argument, a null string is returned.
 */
    public static String toString(Object o)
    {
        return (o != null) ? o.toString() : null;
    }

/**
 *  Converts a Throwable to a string representation of its class, message and stack trace
 *
 * @param t		Throwable to stringify
 * @return String For a null argument, this returns null.
 */
    public static String toString(Throwable t)
    {
        String s = null;

        if (t != null)
        {
            StringBuffer buffer = new StringBuffer();

// Message

            buffer.append(t.getClass().getName());
            buffer.append(":");
            buffer.append(t.getMessage());
            buffer.append("\n\nStack trace:\n\n");

// Stack trace

            buffer.append(NestedThrowable.stackTraceToString(t));

            s = buffer.toString();
        }

        return s;
    }

/**
 *  Encodes a file name to an URI
 *
 * @param file  The file, e.g. "/tmp/test test.dat" becomes "file:/tmp/test%20test.dat"
 * @return The encoded string, or null for a null file
 */
    public static String toURI(File file)
    {
        return (file != null) ? toURI(file.getAbsolutePath(), true) : null;
    }

/**
 *  Encodes a file path name to an URI
 *
 * @param fileName  A fully qualified file name, e.g. "/tmp/test test.dat" becomes "file:/tmp/test%20test.dat"
 * @return The encoded string
 */
    public static String toURI(String fileName)
    {
        return toURI(fileName, true);
    }

/**
 *  Encodes a file name to an URI
 *
 * @param filePath  A fully qualified file name, e.g. "/tmp/test test.dat" becomes "file:/tmp/test%20test.dat"
 * @param addScheme If the URI returned should contain a file:-scheme
 * @return The encoded string
 */
    public static String toURI(String filePath, boolean addScheme)
    {
        if (filePath == null)
        {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        if (addScheme)
        {
            buffer.append("file:");
        }

// The path separator '/' is not escaped, nor on Windows the drive colon and the backslash

        StringBuffer safeChars = new StringBuffer("/");

        if (File.pathSeparatorChar == ';') // if on Windows
        {
            safeChars.append(":\\");
        }

        buffer.append(toURI(filePath, safeChars.toString()));

        return buffer.toString();
    }

/**
 *  Encodes a string for a file URI. The characters ' ', '#', '%', '/', ':', ';', '=', '?', '\\' and '~' are
 *  encoded as %xx unless they are in alwaysSafeChars. All other characters are kept as they are.
 *
 * @param in			String to be encoded
 * @param alwaysSafeChars String with safe chars allowed always, or null
 * @return The encoded string
 */
    public static String toURI(String in, String alwaysSafeChars)
    {
        if (in == null)
        {
            return null;
        }

// Set specified safe chars

        if (alwaysSafeChars == null)
        {
            alwaysSafeChars = "";
        }

        StringBuffer out = new StringBuffer();

        char[] inBuffer = in.toCharArray();

        for (int i = 0; i < inBuffer.length; i++)
        {
            switch (inBuffer[i])
            {
// Special characters to be escaped unless they are in the "alwaysSafeChars" string
            case ';':
            case '?':
            case '=':
            case ' ':
            case '%':
            case '#':
            case '/':
            case '~':
            case ':':
            case '\\':
                if (alwaysSafeChars.indexOf(inBuffer[i]) > -1)
                {
                    out.append(inBuffer[i]);
                }
                else
                {
                    try
                    {
                        String code = toHexString(inBuffer[i], 2);

                        out.append('%');
                        out.append(code);
                    }
                    catch (MismatchException me)
                    {
                        out.append(inBuffer[i]);
                    }
                }
                break;

// Other characters are kept
            default:

                out.append(inBuffer[i]);
            }
        }

        return out.toString();
    }

/**
 *  Converts a unicode string to an XML string, escaping control and non-ASCII characters as &#nnn;
 *
 * @param s	String to be converted
 */
    public static String toXML(String s)
    {
        return toXML(s, false);
    }

/**
 *  Converts a unicode string to an XML string, escaping control and non-ASCII characters as &#nnn;
 *
 * @param s	String to be converted
 * @param omitWhiteSpace	If the space character should be escaped also as &#32;
 */
    public static String toXML(String s, boolean omitWhiteSpace)
    {
        int lower = (omitWhiteSpace) ? 33 : 32;

        if (s != null)
        {
            int i = 0;

            StringBuffer buffer = new StringBuffer(s.length() * 2);

            char[] array = s.toCharArray();

// Transform string according to XML

            for (i = 0; i < array.length; i++)
            {
                char b = array[i];

                if ((b < lower) || (b > 127) || (b == '&') || (b == '<') || (b == '"')) // control, non-ASCII, markup or an escaped space
                {
                    int code = charAt(s, i); // a surrogate pair is one character

                    buffer.append("&#");
                    buffer.append(Integer.toString(code));
                    buffer.append(";");

                    if (code > 0xFFFF)
                    {
                        i++;
                    }
                }
                else
                {
                    buffer.append(b);
                }
            }

            s = buffer.toString();
        }

        return s;
    }

/**
 *  Returns the value as an element <e>value</e>, or <e/> for a null value.
 *
 * @param o		The value to represent.
 * @param doEscape	If the value should be escaped
 */
    public static String toXML(Object o, boolean doEscape)
    {
        String element;

        if (o != null)
        {
            element = "<e>" + (doEscape ? toXML(o.toString(), false) : o.toString()) + "</e>";
        }
        else
        {
            element = "<e/>";
        }

        return element;
    }

/**
 *  Returns an XML attribute entry ' name="value"' for a byte value.
 *
 * @param name	The attribute name
 * @param b			The value to represent
 */
    public static String toXML(String name, byte b)
    {
        return toXML(name, new Byte(b));
    }

/**
 *  Returns an XML attribute entry ' name="value"' for a char value.
 *
 * @param name	The attribute name
 * @param c			The value to represent
 */
    public static String toXML(String name, char c)
    {
        return toXML(name, new Character(c));
    }

/**
 *  Returns an XML attribute entry ' name="value"' for a double value.
 *
 * @param name	The attribute name
 * @param d			The value to represent
 */
    public static String toXML(String name, double d)
    {
        return toXML(name, new Double(d));
    }

/**
 *  Returns an XML attribute entry ' name="value"' for a float value.
 *
 * @param name	The attribute name
 * @param f			The value to represent
 */
    public static String toXML(String name, float f)
    {
        return toXML(name, new Float(f));
    }

/**
 *  Returns an XML attribute entry ' name="value"' for an int value.
 *
 * @param name	The attribute name
 * @param i			The value to represent
 */
    public static String toXML(String name, int i)
    {
        return toXML(name, new Integer(i));
    }

/**
 *  Returns an XML attribute entry ' name="value"' for a long value.
 *
 * @param name	The attribute name
 * @param l			The value to represent
 */
    public static String toXML(String name, long l)
    {
        return toXML(name, new Long(l));
    }

/**
 *  Returns an XML attribute entry ' name="value"' for a short value.
 *
 * @param name	The attribute name
 * @param s			The value to represent
 */
    public static String toXML(String name, short s)
    {
        return toXML(name, new Short(s));
    }

/**
 *  Returns an escaped XML attribute entry ' name="value"', or "" for a null value.
 *
 * @param name	The attribute name
 * @param o			The value to represent
 */
    public static String toXML(String name, Object o)
    {
        return toXML(name, null, o, true);
    }

/**
 *  Returns an XML attribute entry ' name="value"', or "" for a null value.
 *
 * @param name	The attribute name
 * @param prop			The value to represent
 * @param doEscape	If the value should be escaped
 */
    public static String toXML(String name, Object prop, boolean doEscape)
    {
        return toXML(name, null, prop, doEscape);
    }

/**
 *  Returns an escaped XML attribute entry ' name="value"', or "" for a null value.
 *
 * @param name	The attribute name
 * @param prefix	The attribute name prefix, or null
 * @param o			The value to represent
 */
    public static String toXML(String name, String prefix, Object o)
    {
        return toXML(name, prefix, o, true);
    }

/**
 *  Returns an XML attribute entry ' name="value"', or "" for a null value. With a prefix, the attribute
 *  name is the prefix followed by the name with its first letter in upper case.
 *
 * @param name	The attribute name
 * @param prefix	The attribute name prefix, or null
 * @param o			The value to represent
 * @param doEscape	If the value should be escaped
 */
    public static String toXML(String name, String prefix, Object o, boolean doEscape)
    {
        String value;

        if (o != null)
        {
            if (prefix != null)
            {
                name = new StringBuffer().append(prefix).append(Character.toUpperCase(name.charAt(0))).append(name.substring(1)).toString();
            }

            if (doEscape)
            {
                value = o.toString();
                value = toXML(value, false);
            }
            else
            {
                value = o.toString();
            }
            value = " " + name + "=\"" + value + "\"";
        }
        else
        {
            value = "";
        }

        return value;
    }

/**
 *  Trims a string and truncates it to a specific size. Null-safe.
 *
 * @param		s String of char to be trimmed
 * @param lenMax Maximum length to return
 * @return String The trimmed string
 */
    public static String trim(String s, int lenMax)
    {
        if (s == null)
        {
            return null;
        }

        return crop(s.trim(), lenMax);
    }

/**
 *  Skips the whitespace at a position of a string and returns a new parse position with the index of the
 *  first non-whitespace char. IOOBE safe.
 *
 * @param s String of char to be trimmed
 * @param pp The position to start from, or null for the start of the string
 */
    public static ParsePosition trimHead(String s, ParsePosition pp)
    {
        int i = ((pp != null) ? pp.getIndex() : 0);

        if (s != null)
        {
            for (int max = s.length(); i < max; i++)
            {
                if (!Character.isWhitespace(s.charAt(i)))
                {
                    break;
                }
            }
        }

        return new ParsePosition(i);
    }

/**
 *  Calls Class.forName and rethrows a ClassNotFoundException as NoClassDefFoundError
 *
 * @see         Class#forName(String)
 */
    public static Class classForName(String cls)
    {
        try
        {
            return Class.forName(cls);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
