package com.nortatix.publishor;

/**
 * Receives the events of a parse.
 */
public interface ParseListener
{
}
