package com.nortatix.publishor;

/**
 * Common base of the writers that put encoded values on output streams.
 */
public abstract class BaseWriter {
}
