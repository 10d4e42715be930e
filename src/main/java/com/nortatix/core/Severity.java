package com.nortatix.core;

/**
 * Severity marker interface.
 * This interface contains a set of Severity definitions that can be used to
 * signal the importance of information passing through an application.
 */
public interface Severity extends Public
{
	/**
	 * ALL is the lowest value and NONE the highest, with the levels in between in steps of 40.
	 */
	static final short NONE    = Short.MAX_VALUE;
	static final short DEBUG   = 40;
	static final short INFO    = 80;
	static final short WARN    = 120;
	static final short ERROR   = 160;
	static final short FATAL   = 200;
	static final short ALL     = 0;

	/**
	 * NAMES and VALUES are parallel arrays and must keep the same order for INDEX.
	 */
	static final String[] NAMES = { "none", "debug", "info", "warn", "error", "fatal", "all" };

	static final int[] VALUES = { NONE, DEBUG, INFO, WARN, ERROR, FATAL, ALL };

	static final Index INDEX = new Index ( NAMES, VALUES );

}
