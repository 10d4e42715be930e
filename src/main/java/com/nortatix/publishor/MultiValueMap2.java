package com.nortatix.publishor;

import java.util.Map;

/**
 * A map whose values are collections: each key maps to the collection of
 * the values put for it.
 */
public interface MultiValueMap2 extends Map
{
}
