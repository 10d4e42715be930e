package com.nortatix.publishor;

/**
 * The factories shapes use unless they name another one.
 */
public class DefaultFactories
{
	/** The default path factory: paths with runtime values and definitions. */
	public static final Factory DEFAULT = DynamicPathFactory.DEFAULT;
}
