package com.nortatix.core;

/**
* Publically available class or interface marker interface.
* This interface is used to identify publically available classes.
*/
public interface Public
{
}
