package com.nortatix.publishor;

/**
 * A registry of transformer services: the command-line controller
 * ({@link Publishor}), its default implementation ({@link TransformerService})
 * and every transformer that registers in one.
 */
public interface TransformerRegistry
{
}
