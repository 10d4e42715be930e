package com.nortatix.publishor;

/**
 * Marker interface.
 */
public interface FontSetMarker {}
