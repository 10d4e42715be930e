package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.PrintStream;

/**
* An exception that keeps the {@link Throwable} that caused it.
*/
public class ChainedCheckedException extends Exception implements ErrorInfo, Immutable {

    /** Used for Java serializable protocol. */
    private static final long serialVersionUID = 0;

    /** The object caught first. */
    private Throwable cause;

    /**
    *******************************************************************************
    * @param message Stored within this object by using the {@link Throwable}
    *        constructor.
    *******************************************************************************
    */
    public ChainedCheckedException(String message) {
        // The cause is not handed to the Throwable constructor; it lives in the field below, and
        // getCause reports it from there.
        super(message);
    }

    /**
    *******************************************************************************
    * @param message Stored within this object by using the {@link Throwable}
    *        constructor.
    * @param cause The object caught first.
    *******************************************************************************
    */
    public ChainedCheckedException(String message, Throwable cause) {
        this(message);
        // This field, not Throwable's own cause, is what getCause, getMessage and the stack trace
        // output read.
        this.cause = cause;
    }

    /**
    *******************************************************************************
    * @param cause The object caught first.
    *******************************************************************************
    */
    public ChainedCheckedException(Throwable cause) {
        // A null message leaves the text to getMessage, which combines the stored message with
        // this cause.
        this(null, cause);
    }

    /** {@inheritDoc} */
    public Throwable getCause() {
        return cause;
    }

    /** {@inheritDoc} */
    public String getMessage() {
        // Rebuilt on every call from the stored message and the current cause.
        return Strings.getMessage(super.getMessage(), getCause());
    }

    /** {@inheritDoc} */
    public String toString() {
        return NestedThrowable.formatChain((ErrorInfo)this);
    }

    /** {@inheritDoc} */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /** {@inheritDoc} */
    public void printStackTrace(PrintStream out) {
        if(out != null) {
            // A null stream prints nothing.
            out.println(NestedThrowable.stackTraceToString(this));
        }
    }
}
