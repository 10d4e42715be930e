package com.nortatix.publishor;

import java.io.Serializable;

/**
 * Describes an object that can be duplicated at run-time and to be serialized for later
 * use.
 *
 */
public interface Duplicable
    extends Cloneable, Serializable {
}
