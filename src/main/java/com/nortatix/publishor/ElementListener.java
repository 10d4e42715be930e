package com.nortatix.publishor;

/**
 * Receives the elements a parser builds.
 */
public interface ElementListener
{
}
