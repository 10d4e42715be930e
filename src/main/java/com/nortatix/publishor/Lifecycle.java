package com.nortatix.publishor;

/**
 * An object that is refreshed and reset as a parse goes on.
 */
public interface Lifecycle
{
}
