/*
 * Empty interface; implementing it only gives a class this type.
 */
package com.nortatix.publishor;

public interface Marker
{
}
