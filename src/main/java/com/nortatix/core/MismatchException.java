/*
 * A checked exception that keeps the two objects found incompatible and names them, after any
 * message, in getMessage.
 */
package com.nortatix.core;

public class MismatchException extends Exception implements Public
{
    private static final long serialVersionUID = 0L;

    /**
     * These hold the two compared values as given, returned by getFirst and getSecond.
     */
    private Object M_first;
    private Object M_second;

    public MismatchException ( Object first,
                               Object second )
    {
        M_first  = first;
        M_second = second;
    }

    public MismatchException ( String message,
                               Object first,
                               Object second )
    {
        super ( message );
        M_first  = first;
        M_second = second;
    }

    /**
     * The two-argument constructor sets no message, so the text then starts "null:", as in "null:a
     * is not compatible with b".
     */
    public String getMessage()
    {
        return super.getMessage() + ':' +
                M_first  + " is not compatible with " +
                M_second;
    }

    public Object getFirst()
    {
        return M_first;
    }

    public Object getSecond()
    {
        return M_second;
    }
}
