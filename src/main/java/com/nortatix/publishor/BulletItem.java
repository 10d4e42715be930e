package com.nortatix.publishor;

/**
 * An item of a PPTX paragraph (a run, a field, a line break); the paragraph
 * writes it as a {@link ValueHolder}.
 */
public interface BulletItem
{
}
