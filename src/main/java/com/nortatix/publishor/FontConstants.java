package com.nortatix.publishor;

/**
 * Marks the classes that deal with font names and font faces.
 */
public interface FontConstants {
}
