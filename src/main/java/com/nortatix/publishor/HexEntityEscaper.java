/*
 * Turns text into HTML hexadecimal character references by giving the inherited hex-escaping
 * reader the &#x prefix and semicolon suffix.
 */
package com.nortatix.publishor;

import java.io.Reader;
import java.io.StringReader;

/**
* Транслирует строку в HTML-формате
*
*/
public class HexEntityEscaper extends HexEscapeReader
{
public static final String ENTITY_PREFIX = "&#x";
public static final String ENTITY_SUFFIX = ";";

    public HexEntityEscaper (Reader reader)
    {
        super ("xu", reader, ENTITY_PREFIX, ENTITY_SUFFIX);
    }

    /**
     * Wraps the string in a StringReader and drains the escaper with readAll to get the whole
     * escaped text.
     */
    public static String escape (String source)
    {
    HexEscapeReader reader  = new HexEntityEscaper (new StringReader (source));
    String          result  = readAll (reader);

        return result;
    }
}
