package com.nortatix.publishor;

/**
 * Marks a value read from PDF or PostScript input: a number, a name, a
 * string, an array, a dictionary, a boolean or an executable word.
 */
public interface PdfValue
{
}
