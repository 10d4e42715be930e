package com.nortatix.publishor;

/**
 * Marker interface that adds no members to ContentSource.
 */
public interface TypedMarker extends ContentSource
{
}
