package com.nortatix.publishor;

/**
 * Interface extending the <code>ImageOptions</code>.
 */
public interface CharstringVisitor extends ImageOptions
	{
	}
