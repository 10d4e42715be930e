package com.nortatix.publishor;

/**
 * An object holding a set of parameters that it parses from a string and
 * writes back with toString.
 */
public interface ParameterHolder
{
}
