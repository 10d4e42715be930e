package com.nortatix.publishor;

import java.io.PipedWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * The class encodes special characters within some
 * text string that need to be represented by their Unicode
 * value with a <code>U+</code> or backslash-u prefix.
 */
public class  StandardUnicodeEncoder extends EscapeEncoder
{
    /**
     * Default constructor.
     */
    public StandardUnicodeEncoder()
    {
        // Uses the backslash-u prefix with escapeFlag false; the U+ form needs the other
        // constructor.
        super( "su", new PipedWriter(), false, "\\u", null );
    }

    /**
     * Constructor.
     */
    public StandardUnicodeEncoder(
        Writer out,
        boolean escapeFlag )
    {
        super( "su", out, escapeFlag, "U+", null );
    }

    /**
     * Encodes the given string with a <code>U+</code> prefix
     * for encoded characters.
     *
     * @param s The string to encode.
     *
     * @param escapeFlag flag passed to the encoder.
     *
     * @return The encoded string.
     */
    public static String encode( String s, boolean escapeFlag )
    {
        // Any exception becomes an Error carrying only its message, so callers need not handle
        // IOException.
        try
        {
            StringWriter sw = new StringWriter();
            StandardUnicodeEncoder encoder =
                new StandardUnicodeEncoder( sw, escapeFlag );
            encoder.write( s );
            // Closing a StringWriter has no effect, so toString still returns the text.
            sw.close();
            return sw.toString();
        }
        catch( Exception x )
        {
            throw new Error(
                "StandardUnicodeEncoder:encode:" + x.getMessage() );
        }
    }

}
