package com.nortatix.publishor;

import java.io.Serializable;

/**
 * Duplicable interface that is also cloneable and serializable.
 */
public interface Duplicable2 extends Duplicable, Cloneable, Serializable {

}
