package com.nortatix.math;

import com.nortatix.core.Dynamic;

/**
 * <p>
 * A dynamic number.
 * </p>
 */
public
interface DynamicNumber
    extends Dynamic
{
}
