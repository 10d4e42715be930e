package com.nortatix.publishor;

import java.io.Serializable;

/**
 * Duplicable interface that is also cloneable and serializable.
 */
public interface ImageWriterParams extends Duplicable, Cloneable, Serializable {

}
