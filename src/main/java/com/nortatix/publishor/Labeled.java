/*
 * Declares a single accessor for an object's text label.
 */
package com.nortatix.publishor;

public interface Labeled
{
   String getLabel();
}
