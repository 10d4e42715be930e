package com.nortatix.publishor;

/**
 * A filter that decodes its input byte by byte through a decoding stream
 * of the JDK.
 */
public abstract class StreamFilter extends PdfFilter
{
}
