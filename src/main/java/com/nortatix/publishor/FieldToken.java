package com.nortatix.publishor;

/**
 * A token of a field instruction, such as a switch.
 */
public abstract class FieldToken
{
}
