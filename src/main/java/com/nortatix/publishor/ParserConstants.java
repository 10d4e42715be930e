package com.nortatix.publishor;

/**
 * Phases of the document parsers' automaton, in the order the XMSW
 * elements nest.
 */
public interface ParserConstants
{
	/**
	 * Values rise with nesting depth, from the document down to characters, and PHASE_END comes
	 * last.
	 */
	int PHASE_DOCUMENT = 0;
	int PHASE_HEAD = 1;
	int PHASE_BODY = 2;
	int PHASE_SECTION = 3;
	int PHASE_PARAGRAPH = 4;
	int PHASE_CHARACTERS = 5;
	int PHASE_END = 6;
}
