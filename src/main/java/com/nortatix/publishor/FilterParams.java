package com.nortatix.publishor;

/**
 * A PDF value that may be handed to a filter or color space as its
 * parameters (usually a dictionary, an array or a name).
 */
public interface FilterParams extends PdfValue
{
}
