package com.nortatix.publishor;

/**
 * State of the PPTX handler framework under the name the handlers use;
 * see {@link ParseState}. (The RTF reader has its own
 * {@link com.nortatix.ms.rtf.ParserState}.)
 */
public class ParserState extends ParseState
{
}
