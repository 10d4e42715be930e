package com.nortatix.publishor;

/**
* An error from which recovery is not possible.
*/
public class FatalError extends Error {

    /** Unused version constant. */
    private static final long VERSION = 0L;

    /**
    *******************************************************************************
    * @param message Stored within this object by using the {@link Throwable}
    *        constructor.
    *******************************************************************************
    */
    public FatalError(String message) {
        // Being an Error, this is unchecked and need not be declared by callers.
        super(message);
    }
}
