package com.nortatix.publishor;

/**
 * A filter that decodes its input in groups of bytes.
 */
public abstract class ChunkFilter extends PdfFilter
{
}
